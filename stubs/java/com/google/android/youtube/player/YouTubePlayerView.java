// Stand-in for the YouTube Android Player API's YouTubePlayerView (a download jar no registry
// serves): an empty view that initializes at once and successfully with the stand-in player. That
// player shows no video: loadVideo reports onLoading, onLoaded, onVideoStarted and onPlaying, and
// after VIDEO_LENGTH_MILLIS of playing onStopped and onVideoEnded; pause stops it (onPaused).
// All callbacks run on the main thread after the call that caused them.
package com.google.android.youtube.player;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class YouTubePlayerView extends FrameLayout implements YouTubePlayer.Provider {

    /** How long every video plays in the stand-in player. */
    static final long VIDEO_LENGTH_MILLIS = 10_000L;

    public YouTubePlayerView(Context context) {
        this(context, null);
    }

    public YouTubePlayerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public YouTubePlayerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setBackgroundColor(Color.BLACK);
    }

    @Override
    public void initialize(String developerKey, YouTubePlayer.OnInitializedListener listener) {
        // The key is ignored, so DEVELOPER_KEY_INVALID never comes.
        StandInPlayer.initialize(this, listener);
    }

    /** The player the view and YouTubePlayerSupportFragment hand out. */
    static final class StandInPlayer implements YouTubePlayer {

        private final Handler handler = new Handler(Looper.getMainLooper());
        private PlayerStateChangeListener stateListener;
        private PlaybackEventListener playbackListener;
        private final Runnable end = () -> {
            if (playbackListener != null) {
                playbackListener.onStopped();
            }
            if (stateListener != null) {
                stateListener.onVideoEnded();
            }
        };

        static void initialize(final Provider provider, final OnInitializedListener listener) {
            final StandInPlayer player = new StandInPlayer();
            // wasRestored is always false, while the API passes true when a player is restored
            // after a configuration change.
            player.handler.post(() -> listener.onInitializationSuccess(provider, player, false));
        }

        @Override
        public void loadVideo(final String videoId) {
            handler.removeCallbacks(end);
            handler.post(() -> {
                if (stateListener != null) {
                    stateListener.onLoading();
                    stateListener.onLoaded(videoId);
                    stateListener.onVideoStarted();
                }
                if (playbackListener != null) {
                    playbackListener.onPlaying();
                }
                handler.postDelayed(end, VIDEO_LENGTH_MILLIS);
            });
        }

        @Override
        public void pause() {
            handler.removeCallbacks(end);
            handler.post(() -> {
                if (playbackListener != null) {
                    playbackListener.onPaused();
                }
            });
        }

        /**
         * These setters do nothing, unlike the API's player.
         */
        @Override
        public void setFullscreen(boolean fullscreen) {
        }

        @Override
        public void setShowFullscreenButton(boolean show) {
        }

        @Override
        public void setPlayerStyle(PlayerStyle style) {
        }

        @Override
        public void setPlayerStateChangeListener(PlayerStateChangeListener listener) {
            this.stateListener = listener;
        }

        @Override
        public void setPlaybackEventListener(PlaybackEventListener listener) {
            this.playbackListener = listener;
        }
    }
}

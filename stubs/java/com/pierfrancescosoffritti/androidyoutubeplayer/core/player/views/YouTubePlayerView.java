// Stand-in for android-youtube-player 10.x's YouTubePlayerView (10.x is not served; 11.x removed
// getPlayerUiController): a black FrameLayout with no WebView and no video. Its player reports to
// the listeners, on the main thread: onReady after the view is created; then for loadVideo the
// states BUFFERING and PLAYING, the duration (VIDEO_DURATION_SECONDS), the current second once a
// second of playing, and ENDED at the end. It observes its lifecycle and stops on ON_DESTROY.
package com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.PlayerConstants;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.YouTubePlayerFullScreenListener;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.YouTubePlayerListener;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.ui.PlayerUiController;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class YouTubePlayerView extends FrameLayout implements LifecycleEventObserver {

    /** How long every video lasts in the stand-in player. */
    static final float VIDEO_DURATION_SECONDS = 10f;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Handler playback = new Handler(Looper.getMainLooper());
    private final Set<YouTubePlayerListener> listeners = new LinkedHashSet<>();
    private final Set<YouTubePlayerFullScreenListener> fullScreenListeners = new LinkedHashSet<>();
    private final StandInPlayer player = new StandInPlayer();
    private final UiController uiController = new UiController();
    private boolean fullScreen;

    public YouTubePlayerView(Context context) {
        this(context, null);
    }

    public YouTubePlayerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public YouTubePlayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setBackgroundColor(Color.BLACK);
        handler.post(() -> {
            for (YouTubePlayerListener listener : snapshot()) {
                listener.onReady(player);
            }
        });
    }

    public PlayerUiController getPlayerUiController() {
        return uiController;
    }

    public boolean addYouTubePlayerListener(YouTubePlayerListener listener) {
        return listeners.add(listener);
    }

    public boolean addFullScreenListener(YouTubePlayerFullScreenListener listener) {
        return fullScreenListeners.add(listener);
    }

    public void enterFullScreen() {
        if (fullScreen) {
            return;
        }
        fullScreen = true;
        ViewGroup.LayoutParams params = getLayoutParams();
        if (params != null) {
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.height = ViewGroup.LayoutParams.MATCH_PARENT;
            setLayoutParams(params);
        }
        for (YouTubePlayerFullScreenListener listener : new ArrayList<>(fullScreenListeners)) {
            listener.onYouTubePlayerEnterFullScreen();
        }
    }

    public void release() {
        handler.removeCallbacksAndMessages(null);
        playback.removeCallbacksAndMessages(null);
    }

    @Override
    public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
        // Only ON_DESTROY is acted on, unlike the library's view, which also pauses playback on
        // ON_STOP.
        if (event == Lifecycle.Event.ON_DESTROY) {
            release();
        }
    }

    private List<YouTubePlayerListener> snapshot() {
        return new ArrayList<>(listeners);
    }

    private final class StandInPlayer implements YouTubePlayer {

        @Override
        public void loadVideo(final String videoId, final float startSeconds) {
            playback.removeCallbacksAndMessages(null);
            playback.post(() -> {
                for (YouTubePlayerListener listener : snapshot()) {
                    listener.onStateChange(this, PlayerConstants.PlayerState.BUFFERING);
                    listener.onVideoDuration(this, VIDEO_DURATION_SECONDS);
                    listener.onStateChange(this, PlayerConstants.PlayerState.PLAYING);
                }
                tick(Math.max(0f, Math.min(startSeconds, VIDEO_DURATION_SECONDS)));
            });
        }

        private void tick(final float second) {
            for (YouTubePlayerListener listener : snapshot()) {
                listener.onCurrentSecond(this, second);
            }
            if (second >= VIDEO_DURATION_SECONDS) {
                for (YouTubePlayerListener listener : snapshot()) {
                    listener.onStateChange(this, PlayerConstants.PlayerState.ENDED);
                }
            } else {
                playback.postDelayed(() -> tick(Math.min(second + 1f, VIDEO_DURATION_SECONDS)), 1000L);
            }
        }

        @Override
        public boolean addListener(YouTubePlayerListener listener) {
            return listeners.add(listener);
        }
    }

    /**
     * Only records the flags and shows nothing, unlike the library's controller, which shows or
     * hides its player views.
     */
    private static final class UiController implements PlayerUiController {
        private boolean ui = true;
        private boolean youTubeButton = true;
        private boolean fullscreenButton = true;
        private boolean menuButton;
        private boolean seekBar = true;

        @Override
        public PlayerUiController showUi(boolean show) {
            ui = show;
            return this;
        }

        @Override
        public PlayerUiController showYouTubeButton(boolean show) {
            youTubeButton = show;
            return this;
        }

        @Override
        public PlayerUiController showFullscreenButton(boolean show) {
            fullscreenButton = show;
            return this;
        }

        @Override
        public PlayerUiController showMenuButton(boolean show) {
            menuButton = show;
            return this;
        }

        @Override
        public PlayerUiController showSeekBar(boolean show) {
            seekBar = show;
            return this;
        }
    }
}

/*
 * Embeds a player for one YouTube video in a list row, using the YouTube Android Player API. The
 * first getView call without a view to reuse inflates the row. It then puts a new
 * YouTubePlayerSupportFragment into the row's youtube_fragment container through the host
 * fragment's child fragment manager and starts player initialization. When initialization
 * succeeds, the callback styles the player and, for a player that was not restored, stores it in
 * youTubePlayer and loads videoId. pauseVideo later acts on that stored player. A reused row is
 * returned untouched, so its fragment and video stay as they were set up.
 */
package co.il.cybevel.group.consumers.listinjectors.recipeItem;

import android.annotation.SuppressLint;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.common.adapter.items.AdapterItem;

import co.il.cybevel.group.consumers.R;
import co.il.cybevel.group.consumers.fonts.FontsExtractor;
import co.il.cybevel.group.consumers.listitems.ItemTypes;

import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerSupportFragment;

public class VideoListItem implements AdapterItem {
    private Fragment hostFragment;
    private String videoId;

    private static final int requestCode = 1;
    @SuppressLint("InlinedApi")
    private static final int fullscreenFlags = Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD
            ? 1 : 7;
    @SuppressLint("InlinedApi")
    private static final int controlFlags = Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD
            ? 0 : 6;

    /**
     * Stays null until initialization succeeds for a player that was not restored; only then can
     * pauseVideo reach a player.
     */
    private YouTubePlayer youTubePlayer;

    public VideoListItem(Fragment hostFragment, String videoId) {
        this.hostFragment = hostFragment;
        this.videoId = videoId;
    }

    @Override
    public int getViewType() {
        return ItemTypes.CommentItemType.YOUTUBE_LIST_ITEM.ordinal();
    }

    @Override
    public View getView(LayoutInflater inflater, View convertView, ViewGroup parent, int position,
                  FontsExtractor fontsExtractor) {
        VideoHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(
                    R.layout.strauss_youtube_video_view_item,
                    parent, false);

            // A player fragment is created only when a new row view is inflated, so each inflated
            // row gets its own fragment.
            YouTubePlayerSupportFragment vFrag = YouTubePlayerSupportFragment.newInstance();
            FragmentTransaction transaction = hostFragment.getChildFragmentManager().beginTransaction();
            // commit schedules the transaction rather than running it at once. initialize is
            // called right after, on the newly created fragment.
            transaction.replace(R.id.youtube_fragment, vFrag).commit();
            // Initialization is asynchronous; one of the two listener methods below runs when the
            // result is known.
            vFrag.initialize("YOUR_YOUTUBE_API_KEY", new YouTubePlayer.OnInitializedListener() {
                @Override
                public void onInitializationSuccess(YouTubePlayer.Provider provider, final YouTubePlayer player, boolean wasRestored) {
                    player.setPlayerStyle(YouTubePlayer.PlayerStyle.DEFAULT);
                    // The state and playback listeners have empty bodies, so player events trigger
                    // no action in this item.
                    player.setPlayerStateChangeListener(new YouTubePlayer.PlayerStateChangeListener() {
                        @Override
                        public void onLoading() {

                        }

                        @Override
                        public void onLoaded(String s) {

                        }

                        @Override
                        public void onAdStarted() {

                        }

                        @Override
                        public void onVideoEnded() {

                        }

                        @Override
                        public void onVideoStarted() {

                        }

                        @Override
                        public void onError(YouTubePlayer.ErrorReason errorReason) {

                        }
                    });

                    player.setPlaybackEventListener(new YouTubePlayer.PlaybackEventListener() {
                        @Override
                        public void onBuffering(boolean b) {

                        }

                        @Override
                        public void onPaused() {

                        }

                        @Override
                        public void onPlaying() {
                        }

                        @Override
                        public void onStopped() {
                        }

                        @Override
                        public void onSeekTo(int timeMillis) {

                        }
                    });
                    // The player's own fullscreen button is hidden, and setFullscreen(false) below
                    // keeps the stored player inline.
                    player.setShowFullscreenButton(false);

                    // Only a player that was not restored is kept and given the video
                    if (!wasRestored) {
                        youTubePlayer = player;
                        youTubePlayer.setFullscreen(false);
                        youTubePlayer.loadVideo(videoId);
                    }

                }

                @Override
                public void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult errorResult) {

                }
            });


            // VideoHolder has no fields; it is put in the tag so a reused view can be recognised
            // on later calls.
            holder = new VideoHolder();

            convertView.setTag(holder);
        } else {
            holder = (VideoHolder) convertView.getTag();
        }

        return convertView;
    }

    static class VideoHolder {
    }

    /**
     * Does nothing while no player has been stored, for example before initialization succeeds or
     * after it fails.
     */
    public void pauseVideo() {
        if (youTubePlayer != null) youTubePlayer.pause();
    }

}

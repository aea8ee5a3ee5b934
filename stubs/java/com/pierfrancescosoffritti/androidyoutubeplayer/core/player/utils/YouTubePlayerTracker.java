// Stand-in for android-youtube-player 10.x's YouTubePlayerTracker (10.x is not served): a listener
// that remembers the current second and the duration the player last reported.
package com.pierfrancescosoffritti.androidyoutubeplayer.core.player.utils;

import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.AbstractYouTubePlayerListener;

/**
 * Keeps no player state or video id, unlike the library's tracker.
 */
public class YouTubePlayerTracker extends AbstractYouTubePlayerListener {

    private float currentSecond;
    private float videoDuration;

    @Override
    public void onCurrentSecond(YouTubePlayer youTubePlayer, float second) {
        currentSecond = second;
    }

    @Override
    public void onVideoDuration(YouTubePlayer youTubePlayer, float duration) {
        videoDuration = duration;
    }

    public float getCurrentSecond() {
        return currentSecond;
    }

    public float getVideoDuration() {
        return videoDuration;
    }
}

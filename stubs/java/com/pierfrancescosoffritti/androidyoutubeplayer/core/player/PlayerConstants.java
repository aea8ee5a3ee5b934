// Stand-in for android-youtube-player 10.x's PlayerConstants (10.x is not served; 11.x lacks
// YouTubePlayerView.getPlayerUiController): only the player states.
package com.pierfrancescosoffritti.androidyoutubeplayer.core.player;

public class PlayerConstants {

    public enum PlayerState {
        UNKNOWN,
        UNSTARTED,
        ENDED,
        PLAYING,
        PAUSED,
        BUFFERING,
        VIDEO_CUED
    }
}

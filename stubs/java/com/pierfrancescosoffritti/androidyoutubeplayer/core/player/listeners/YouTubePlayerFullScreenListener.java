// Stand-in for android-youtube-player 10.x's YouTubePlayerFullScreenListener (10.x is not served).
package com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners;

public interface YouTubePlayerFullScreenListener {

    void onYouTubePlayerEnterFullScreen();

    void onYouTubePlayerExitFullScreen();
}

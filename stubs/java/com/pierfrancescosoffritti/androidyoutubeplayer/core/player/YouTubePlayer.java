// Stand-in for android-youtube-player 10.x's YouTubePlayer (10.x is not served): the player a
// YouTubePlayerView hands to its listeners (see YouTubePlayerView for what the stand-in plays).
package com.pierfrancescosoffritti.androidyoutubeplayer.core.player;

import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.YouTubePlayerListener;

public interface YouTubePlayer {

    void loadVideo(String videoId, float startSeconds);

    boolean addListener(YouTubePlayerListener listener);
}

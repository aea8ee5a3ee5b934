package common.lib.media;

import android.content.Context;
import android.media.MediaPlayer;

/**
 * Plays short sounds from raw resources.
 */
public class SoundPlayer {

    /**
     * Plays the sound once; the player is released when it ends. Nothing plays when the resource
     * cannot be opened.
     */
    public void play(Context context, int rawRes) {
        // Null when the resource cannot be opened; otherwise the player comes ready to start.
        MediaPlayer player = MediaPlayer.create(context, rawRes);
        if (player == null) {
            return;
        }
        // Each call has its own player, so overlapping calls play together.
        player.setOnCompletionListener(MediaPlayer::release);
        player.start();
    }
}

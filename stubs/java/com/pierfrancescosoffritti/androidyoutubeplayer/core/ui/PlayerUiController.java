// Stand-in for android-youtube-player 10.x's PlayerUiController (10.x is not served): the toggles
// of the player's controls. The stand-in view draws no controls, so they are only remembered.
package com.pierfrancescosoffritti.androidyoutubeplayer.core.ui;

public interface PlayerUiController {

    PlayerUiController showUi(boolean show);

    PlayerUiController showYouTubeButton(boolean show);

    PlayerUiController showFullscreenButton(boolean show);

    PlayerUiController showMenuButton(boolean show);

    PlayerUiController showSeekBar(boolean show);
}

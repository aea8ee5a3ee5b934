package com.shared.ui.screen;

/**
 * The activity that hosts HostedScreens and draws the header for them; it also switches the
 * content shown (the popups of a hosted screen receive it for that).
 */
public interface ScreenHost {

    /**
     * The host draws this title in its header above the current screen.
     */
    void setScreenTitle(String title);

    void setHeaderVisible(boolean visible);
}

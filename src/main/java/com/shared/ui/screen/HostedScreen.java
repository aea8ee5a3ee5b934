package com.shared.ui.screen;

/**
 * A screen (fragment) shown inside a ScreenHost, which asks it for its header.
 */
public interface HostedScreen {

    /**
     * Read by the host to fill its header when the screen shows.
     */
    String getTitle();

    boolean isHeaderVisible();

    /**
     * The screen's tab was selected again while the screen was showing.
     */
    void onReselected();
}

package common.framework.app.navigation;

/**
 * A screen that can consume the back key itself, e.g. to close a panel it shows.
 */
public interface BackHandler {

    /**
     * Closes the screen's open filter panel; true when one was open, so back is consumed.
     */
    boolean closeFilterIfOpen();
}

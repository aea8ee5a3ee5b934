package co.il.cybevel.group.consumers.interfaces;

import android.os.Bundle;

/**
 * A main tab's screen, as the main activity drives it: refresh when its data changed elsewhere,
 * and new start arguments when the tab is opened again. The other calls are a screen's own
 * moments; each screen takes only those it needs.
 */
public interface GiftLobbyCallbacks {

    /**
     * Every call has an empty default, so the main activity can make these calls on every tab, and
     * a tab without that moment just ignores it.
     */
    default void refresh() {
    }

    default void onRestoreState(Bundle savedState) {
    }

    default void onRefreshFinished() {
    }

    default void onDataEmpty() {
    }

    default void onReset() {
    }

    default void onFragmentLeave() {
    }

    default void onUserInfoChanged() {
    }
}

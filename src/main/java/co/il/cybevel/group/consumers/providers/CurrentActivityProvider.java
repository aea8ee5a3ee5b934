package co.il.cybevel.group.consumers.providers;

import android.app.Activity;

/**
 * Knows the activity in the foreground: the one resumed last and not paused since, else null.
 */
public interface CurrentActivityProvider {
    /**
     * Null between a pause and the next resume, so check it before use.
     */
    Activity getCurrentActivity();
}

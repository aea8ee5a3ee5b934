package co.il.cybevel.group.consumers.analytics;

import android.content.Context;
import android.os.Bundle;

import co.il.cybevel.group.consumers.CustomApplication;

/**
 * Logs app events (the "fb_mobile_*" standard events and their "fb_*" parameters) to the
 * application's Facebook app events logger.
 */
public class LogEventTracker {
    private final Context context;

    public LogEventTracker(Context context) {
        this.context = context;
    }

    /**
     * The category is not part of a Facebook event; callers pass null.
     */
    public void trackEvent(String category, String eventName, Bundle params) {
        // Throws ClassCastException unless the application context is a CustomApplication. The
        // category is never sent.
        CustomApplication application = (CustomApplication) context.getApplicationContext();
        application.getFacebookLogger().logEvent(eventName, params);
    }
}

package co.il.cybevel.group.consumers.analytics;

import android.content.Context;
import android.os.Bundle;

import com.google.android.gms.analytics.Tracker;
import com.google.firebase.analytics.FirebaseAnalytics;

import co.il.cybevel.group.consumers.CustomApplication;

import java.util.HashMap;
import java.util.Map;

/**
 * Reports screens and user actions to the app's analytics: each one goes to Firebase Analytics
 * (an event named by the action, or "screen_view") and to the application's Google Analytics
 * tracker (an event hit with category and action, or a screen view hit).
 */
public class TrackingManager {
    /**
     * The category of actions reported without one.
     */
    private static final String DEFAULT_CATEGORY = "Action";

    protected final Context context;

    public TrackingManager(Context context) {
        this.context = context;
    }

    /**
     * Sends a Firebase "screen_view" carrying "screen_name", and a Google Analytics screenview hit
     * whose screen name ("&cd") is the same text.
     */
    public void trackScreenView(String screenName) {
        Bundle params = new Bundle();
        params.putString("screen_name", screenName);
        FirebaseAnalytics.getInstance(context).logEvent("screen_view", params);

        Map<String, String> hit = new HashMap<>();
        hit.put("&t", "screenview");
        hit.put("&cd", screenName);
        send(hit);
    }

    /**
     * This and the next two methods are aliases of trackScreenView.
     */
    public void trackScreen(String screenName) {
        trackScreenView(screenName);
    }

    public void logScreen(String screenName) {
        trackScreenView(screenName);
    }

    public void setScreenName(String screenName) {
        trackScreenView(screenName);
    }

    /**
     * The one event report: the params (if any) go with the event to Firebase, the category and
     * action to Google Analytics.
     */
    public void dispatchEvent(String category, String action, Bundle params) {
        // The copy keeps the caller's bundle free of the added "category" key.
        Bundle eventParams = params == null ? new Bundle() : new Bundle(params);
        // Overrides any "category" value the params already carry.
        eventParams.putString("category", category);
        // The action is the Firebase event name as it stands.
        FirebaseAnalytics.getInstance(context).logEvent(action, eventParams);

        Map<String, String> hit = new HashMap<>();
        hit.put("&t", "event");
        hit.put("&ec", category);
        hit.put("&ea", action);
        send(hit);
    }

    /**
     * All the overloads below end in dispatchEvent. Those without a category use DEFAULT_CATEGORY,
     * and those without params send none.
     */
    public void trackEvent(String category, String action) {
        dispatchEvent(category, action, null);
    }

    public void trackEvent(String category, String action, Bundle params) {
        dispatchEvent(category, action, params);
    }

    public void trackActionInCategory(String category, String action) {
        dispatchEvent(category, action, null);
    }

    public void logEvent(String category, String action) {
        dispatchEvent(category, action, null);
    }

    public void logEventWithParams(String category, String action, Bundle params) {
        dispatchEvent(category, action, params);
    }

    public void trackAction(String action) {
        dispatchEvent(DEFAULT_CATEGORY, action, null);
    }

    public void trackAction(String action, Bundle params) {
        dispatchEvent(DEFAULT_CATEGORY, action, params);
    }

    public void trackActionWithParams(String action, Bundle params) {
        dispatchEvent(DEFAULT_CATEGORY, action, params);
    }

    public void logEvent(String action) {
        dispatchEvent(DEFAULT_CATEGORY, action, null);
    }

    public void logEvent(String action, Bundle params) {
        dispatchEvent(DEFAULT_CATEGORY, action, params);
    }

    /**
     * The Google Analytics tracker is the application's; a context of another application has
     * none, and the hit goes only to Firebase. A page not attached yet (a pager's page made visible
     * before its fragment is added) has no context: the application's stored one is used.
     */
    private void send(Map<String, String> hit) {
        // A null context falls back to the application's stored context.
        Context app = context != null ? context.getApplicationContext() : CustomApplication.getAppContext();
        // Any other application context skips the Google Analytics hit.
        if (app instanceof CustomApplication) {
            Tracker tracker = ((CustomApplication) app).getTracker(CustomApplication.TrackerName.APP_TRACKER);
            tracker.send(hit);
        }
    }
}

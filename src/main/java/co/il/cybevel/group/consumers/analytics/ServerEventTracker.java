package co.il.cybevel.group.consumers.analytics;

import android.content.Context;
import android.os.Bundle;

import app.bundle.DateFormatUtils;

import co.il.cybevel.group.consumers.api.ApiService;
import co.il.cybevel.group.consumers.api.ErrorResponseHandler;
import co.il.cybevel.group.consumers.entities.KeyValuePair;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Sends events to the app's server (analytics/addEvents): the scan funnel of a receipt session.
 * The session id is the params' "sessionId"; every param goes with the event as a key/value
 * property. Errors are not shown to the user.
 */
public class ServerEventTracker {
    private static final String SESSION_ID_KEY = "sessionId";

    private final Context context;

    public ServerEventTracker(Context context) {
        this.context = context;
    }

    public void trackEvent(String category, String action, Bundle params) {
        // With null params the event goes with a null session id and no properties.
        String sessionId = null;
        List<KeyValuePair> properties = new ArrayList<>();
        if (params != null) {
            // The session id also stays in the properties, since the loop adds every key.
            sessionId = params.getString(SESSION_ID_KEY);
            for (String key : params.keySet()) {
                Object value = params.get(key);
                // Values are sent as their toString text; a null value stays null.
                properties.add(new KeyValuePair(key, value == null ? null : value.toString()));
            }
        }
        // The timestamp is the moment of sending.
        new ApiService(context).sendAnalyticsEvents(sessionId, DateFormatUtils.format(new Date()), category, action,
                properties, new ErrorResponseHandler(context, false, true));
    }
}

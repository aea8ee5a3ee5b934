// Stand-in for the Salesforce Marketing Cloud SDK's NotificationMessage (SDK not reachable): the
// notification made from a Marketing Cloud push payload or from a geofence Message. In a payload,
// "_m" is the message id, "alert" / "title" the texts and "_od" the open URL; every other key that
// does not start with "_" (and is not "sound" or "subtitle") is a custom key. The create methods and
// setNotificationId are library-internal in the SDK (reached through
// internal.NotificationMessageBridge).
package com.salesforce.marketingcloud.notifications;

import android.os.Bundle;

import com.salesforce.marketingcloud.messages.Message;
import com.salesforce.marketingcloud.messages.Region;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class NotificationMessage {

    private static final Set<String> PAYLOAD_KEYS = new HashSet<>(Arrays.asList("alert", "title", "subtitle", "sound"));

    private final String id;
    private final String alert;
    private final String title;
    private final String url;
    private final Map<String, String> customKeys;
    private final Map<String, String> payload;
    private final Region region;
    private int notificationId = -1;

    private NotificationMessage(String id, String alert, String title, String url,
                                Map<String, String> customKeys, Map<String, String> payload, Region region) {
        this.id = id;
        this.alert = alert;
        this.title = title;
        this.url = url;
        this.customKeys = Collections.unmodifiableMap(customKeys);
        this.payload = payload;
        this.region = region;
    }

    public static NotificationMessage create(Message message, Region region) {
        Map<String, String> payload = new HashMap<>(message.customKeys());
        putIfNotNull(payload, "_m", message.id());
        putIfNotNull(payload, "alert", message.alert());
        putIfNotNull(payload, "title", message.title());
        putIfNotNull(payload, "_od", message.url());
        return new NotificationMessage(message.id(), message.alert(), message.title(), message.url(),
                new HashMap<>(message.customKeys()), payload, region);
    }

    public static NotificationMessage create(Map<String, String> data) {
        Map<String, String> custom = new HashMap<>();
        for (Map.Entry<String, String> entry : data.entrySet()) {
            String key = entry.getKey();
            if (!key.startsWith("_") && !PAYLOAD_KEYS.contains(key)) {
                custom.put(key, entry.getValue());
            }
        }
        return new NotificationMessage(data.get("_m"), data.get("alert"), data.get("title"), data.get("_od"),
                custom, new HashMap<>(data), null);
    }

    private static void putIfNotNull(Map<String, String> map, String key, String value) {
        if (value != null) {
            map.put(key, value);
        }
    }

    public String alert() {
        return alert;
    }

    public String title() {
        return title;
    }

    public Map<String, String> customKeys() {
        return customKeys;
    }

    public int notificationId() {
        return notificationId;
    }

    public void setNotificationId(int notificationId) {
        this.notificationId = notificationId;
    }

    Bundle toBundle() {
        Bundle bundle = new Bundle();
        for (Map.Entry<String, String> entry : payload.entrySet()) {
            bundle.putString(entry.getKey(), entry.getValue());
        }
        return bundle;
    }

    static NotificationMessage fromBundle(Bundle bundle) {
        Map<String, String> data = new HashMap<>();
        for (String key : bundle.keySet()) {
            String value = bundle.getString(key);
            if (value != null) {
                data.put(key, value);
            }
        }
        return create(data);
    }
}

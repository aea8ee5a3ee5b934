// Stand-in for Firebase Cloud Messaging's RemoteMessage (firebase-messaging is not served): a push
// message made of a data map, the sender and an optional notification block. It is built with
// RemoteMessage.Builder or from the extras of a messaging intent, the way FCM hands it over.
package com.google.firebase.messaging;

import android.os.Bundle;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public final class RemoteMessage {

    private final String from;
    private final Map<String, String> data;
    private final Notification notification;

    /**
     * Reads an FCM intent's extras: "from" is the sender, "gcm.notification.title" and
     * "gcm.notification.body" make the notification block, keys starting with "google." or "gcm."
     * and "collapse_key" / "message_type" are FCM's own, every other string extra is data.
     */
    public RemoteMessage(Bundle extras) {
        Map<String, String> values = new HashMap<>();
        String title = null;
        String body = null;
        String sender = null;
        for (String key : extras.keySet()) {
            Object value = extras.get(key);
            if (!(value instanceof String)) {
                continue;
            }
            if (key.equals("from")) {
                sender = (String) value;
            } else if (key.equals("gcm.notification.title")) {
                title = (String) value;
            } else if (key.equals("gcm.notification.body")) {
                body = (String) value;
            } else if (!key.startsWith("google.") && !key.startsWith("gcm.")
                    && !key.equals("collapse_key") && !key.equals("message_type")) {
                values.put(key, (String) value);
            }
        }
        this.from = sender;
        this.data = Collections.unmodifiableMap(values);
        this.notification = (title != null || body != null) ? new Notification(title, body) : null;
    }

    private RemoteMessage(String from, Map<String, String> data) {
        // The builder's recipient becomes the sender here, unlike FCM, whose built message keeps
        // it for getTo and has a null getFrom.
        this.from = from;
        this.data = Collections.unmodifiableMap(new HashMap<>(data));
        this.notification = null;
    }

    public String getFrom() {
        return from;
    }

    /** Never null; empty when the message carries no data. */
    public Map<String, String> getData() {
        return data;
    }

    /** Null unless the message carries a notification block. */
    public Notification getNotification() {
        return notification;
    }

    public static class Notification {
        private final String title;
        private final String body;

        Notification(String title, String body) {
            this.title = title;
            this.body = body;
        }

        public String getTitle() {
            return title;
        }

        public String getBody() {
            return body;
        }
    }

    public static class Builder {
        private final String to;
        private final Map<String, String> data = new HashMap<>();

        public Builder(String to) {
            this.to = to;
        }

        public Builder setData(Map<String, String> data) {
            this.data.clear();
            this.data.putAll(data);
            return this;
        }

        public Builder addData(String key, String value) {
            data.put(key, value);
            return this;
        }

        public RemoteMessage build() {
            return new RemoteMessage(to, data);
        }
    }
}

// Stand-in for the Salesforce Marketing Cloud SDK's PushMessageManager (SDK not reachable): tells
// Marketing Cloud pushes (data "_sid" = "SFMC") from others, shows them through the stand-in
// NotificationManager, and keeps the push token in memory (nothing is sent to Marketing Cloud).
package com.salesforce.marketingcloud.messages.push;

import com.google.firebase.messaging.RemoteMessage;
import com.salesforce.marketingcloud.notifications.NotificationManager;
import com.salesforce.marketingcloud.notifications.NotificationMessage;

import java.util.HashMap;

public class PushMessageManager {

    private final NotificationManager notificationManager;
    private volatile String pushToken;

    public PushMessageManager(NotificationManager notificationManager) {
        this.notificationManager = notificationManager;
    }

    public static boolean isMarketingCloudPush(RemoteMessage message) {
        return message != null && "SFMC".equals(message.getData().get("_sid"));
    }

    /** Shows a Marketing Cloud push; returns false for any other message. */
    public boolean handleMessage(RemoteMessage message) {
        if (!isMarketingCloudPush(message)) {
            return false;
        }
        notificationManager.showNotification(NotificationMessage.create(new HashMap<>(message.getData())));
        return true;
    }

    public void setPushToken(String token) {
        this.pushToken = token;
    }
}

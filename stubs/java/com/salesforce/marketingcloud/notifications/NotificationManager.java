// Stand-in for the Salesforce Marketing Cloud SDK's NotificationManager (SDK not reachable): shows a
// Marketing Cloud push as a system notification whose tap opens the app's launcher activity with the
// message in the intent, and reads that message back with extractMessage.
package com.salesforce.marketingcloud.notifications;

import android.app.NotificationChannel;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import androidx.core.app.NotificationCompat;

import java.util.concurrent.atomic.AtomicInteger;

public class NotificationManager {

    public static final String DEFAULT_CHANNEL_ID = "com.salesforce.marketingcloud.DEFAULT_CHANNEL";
    private static final String EXTRA_MESSAGE = "com.salesforce.marketingcloud.notifications.EXTRA_MESSAGE";
    private static final AtomicInteger nextNotificationId = new AtomicInteger(1);

    private final Context context;
    private final NotificationCustomizationOptions options;

    public NotificationManager(Context context, NotificationCustomizationOptions options) {
        this.context = context;
        this.options = options;
    }

    /** The message a Marketing Cloud notification put in the intent it opened, or null. */
    public static NotificationMessage extractMessage(Intent intent) {
        if (intent == null) {
            return null;
        }
        Bundle bundle = intent.getBundleExtra(EXTRA_MESSAGE);
        return bundle != null ? NotificationMessage.fromBundle(bundle) : null;
    }

    /** Library-internal in the SDK: shows the message and gives it its notification id. */
    public void showNotification(NotificationMessage message) {
        android.app.NotificationManager system =
                (android.app.NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (system == null || launch == null) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && system.getNotificationChannel(DEFAULT_CHANNEL_ID) == null) {
            system.createNotificationChannel(new NotificationChannel(DEFAULT_CHANNEL_ID, "Marketing",
                    android.app.NotificationManager.IMPORTANCE_DEFAULT));
        }
        int notificationId = message.notificationId() >= 0 ? message.notificationId() : nextNotificationId.getAndIncrement();
        message.setNotificationId(notificationId);
        launch.putExtra(EXTRA_MESSAGE, message.toBundle());
        PendingIntent pendingIntent = PendingIntent.getActivity(context, notificationId, launch,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        CharSequence title = message.title() != null ? message.title()
                : context.getApplicationInfo().loadLabel(context.getPackageManager());
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, DEFAULT_CHANNEL_ID)
                .setSmallIcon(options != null ? options.getSmallIconResId() : context.getApplicationInfo().icon)
                .setContentTitle(title)
                .setContentText(message.alert())
                .setStyle(new NotificationCompat.BigTextStyle().bigText(message.alert()))
                .setContentIntent(pendingIntent)
                .setAutoCancel(true);
        system.notify(notificationId, builder.build());
    }
}

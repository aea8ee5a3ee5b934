/*
 * Builds the app's notifications on top of a Context. Construction registers three channels on
 * Android 8.0 and later: general and location at high importance, and silent at low importance
 * with lights and vibration off. The two build methods return a configured
 * NotificationCompat.Builder, or null for an empty message, and leave posting to the caller. The
 * rich builder falls back to the simple one when it gets no bitmap. Both add an optional share
 * button that broadcasts to ShareBroadcastReceiver.
 */
package co.il.cybevel.group.consumers.fcm;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import co.il.cybevel.group.consumers.R;
import co.il.cybevel.group.consumers.receivers.ShareBroadcastReceiver;

public class NotificationHelper extends ContextWrapper {

    /**
     * The default channel; FcmIntentService uses it unless the push sets sound to none.
     */
    public static final String CHANNEL_GENERAL_ID = "channel_one";
    public static final String CHANNEL_GENERAL_NAME = "General notifications";

    /**
     * Created along with the others; the builders use whatever channel id the caller passes in.
     */
    public static final String CHANNEL_LOCATION_ID = "channel_two";
    public static final String CHANNEL_LOCATION_NAME = "Location notifications";

    /**
     * FcmIntentService chooses this channel when a push has sound set to "none".
     */
    public static final String CHANNEL_SILENT_ID = "channel_silent";
    public static final String CHANNEL_SILENT_NAME = "Silent notifications";

    /**
     * Filled on first use by getNotificationManager.
     */
    private NotificationManager notificationManager;

    /**
     * Channels are created on every construction; creating a channel id that already exists does
     * not add a duplicate.
     */
    public NotificationHelper(Context base) {
        super(base);
        createChannels();
    }

    /**
     * Nothing is added when shareurl is empty. The url is sent as the intent data, and the share
     * text and both ids are sent as extras.
     */
    private void addShareAction(int notificationId, int notificationTokenId, String shareurl, String sharetext,NotificationCompat.Builder notificationBuilder) {
        if (!TextUtils.isEmpty(shareurl)) {
            //add a share button
            Intent intent = new Intent(this, ShareBroadcastReceiver.class);
            intent.setAction("action_share");
            intent.setData(Uri.parse(shareurl));
            intent.putExtra("notification_share_text", sharetext);
            intent.putExtra("notification_id", notificationId);
            intent.putExtra("notification_db_id", notificationTokenId);

            // The notification id is the request code and FLAG_UPDATE_CURRENT is set, so each
            // notification gets its own share PendingIntent, and a repeat of the same id (e.g. the
            // same collapse key) overwrites the old extras.
            PendingIntent sharePendingIntent = PendingIntent.getBroadcast(this, notificationId, intent, PendingIntent.FLAG_UPDATE_CURRENT);

            // Icon 0 adds a text-only action labelled with the share string.
            notificationBuilder.addAction(0, getString(R.string.share), sharePendingIntent);
        }
    }

    private void createChannels() {

        // Channels exist only from API 26; on older versions NotificationCompat ignores the
        // channel id given to the builders.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {

            // create android channel
            NotificationChannel notificationChannel = new NotificationChannel(CHANNEL_GENERAL_ID,
                    CHANNEL_GENERAL_NAME, NotificationManager.IMPORTANCE_HIGH);

            // Sets whether notifications posted to this channel should display notification lights
            notificationChannel.enableLights(true);
            // Sets the notification light color for notifications posted to this channel
            notificationChannel.setLightColor(ContextCompat.getColor(this, R.color.strauss_turquoise));
            // Shows a badge and makes notifications visible on the lockscreen
            notificationChannel.setShowBadge(true);
            notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);

            NotificationChannel notificationChannelLocation = new NotificationChannel(CHANNEL_LOCATION_ID,
                    CHANNEL_LOCATION_NAME, NotificationManager.IMPORTANCE_HIGH);

            // Sets whether notifications posted to this channel should display notification lights
            notificationChannelLocation.enableLights(true);
            // Sets the notification light color for notifications posted to this channel
            notificationChannelLocation.setLightColor(ContextCompat.getColor(this, R.color.strauss_turquoise));
            // Shows a badge and makes notifications visible on the lockscreen
            notificationChannelLocation.setShowBadge(true);
            notificationChannelLocation.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);

            // Low importance means notifications on this channel make no sound; lights and
            // vibration are also turned off explicitly.
            NotificationChannel notificationChannelSilent = new NotificationChannel(CHANNEL_SILENT_ID,
                    CHANNEL_SILENT_NAME, NotificationManager.IMPORTANCE_LOW);

            // Sets whether notifications posted to this channel should display notification lights
            notificationChannelSilent.enableLights(false);
            // Sets whether notification posted to this channel should vibrate.
            notificationChannelSilent.enableVibration(false);
            // Sets the notification light color for notifications posted to this channel
            notificationChannelSilent.setLightColor(ContextCompat.getColor(this, R.color.strauss_turquoise));
            // Shows a badge and makes notifications visible on the lockscreen
            notificationChannelSilent.setShowBadge(true);
            notificationChannelSilent.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);

            NotificationManager manager = getNotificationManager();

            // If getSystemService returns null, channel creation is skipped.
            if (manager != null) {
                manager.createNotificationChannel(notificationChannel);
                manager.createNotificationChannel(notificationChannelLocation);
                manager.createNotificationChannel(notificationChannelSilent);
            }

        }
    }

    /**
     * Fetches the system NotificationManager on first call and caches it.
     */
    private NotificationManager getNotificationManager() {
        if (notificationManager == null) {
            notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        }

        return notificationManager;
    }

    /*
 * Builds the 'simple dialog' style notification that pops up messages to the user
 * containing a large bitmap
 */
    public NotificationCompat.Builder buildRichNotification(int notificationId, int notificationTokenId, final String message,
                                                            final String title, String shareurl, String sharetext, Bitmap richBitmap,
                                                            final PendingIntent pendingIntent, String channelId) {

        // Callers treat null as "post nothing".
        if (TextUtils.isEmpty(message)) return null;

        if (richBitmap != null) {
            NotificationCompat.BigPictureStyle bigPictureStyle = new NotificationCompat.BigPictureStyle();

            // An empty title falls back to the app name, both in the expanded view and in the
            // collapsed title.
            bigPictureStyle.setBigContentTitle(TextUtils.isEmpty(title) ? getString(R.string.app_name) : title);
            // In the expanded picture view the message appears as summary text; in the collapsed
            // view it is the content text.
            bigPictureStyle.setSummaryText(message);
            bigPictureStyle.bigPicture(richBitmap);

            NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(getBaseContext(), channelId)
                    .setSmallIcon(R.drawable.ic_stat_gcm)
                    .setLargeIcon(richBitmap)
                    .setContentTitle(TextUtils.isEmpty(title) ? getString(R.string.app_name) : title)
                    .setColor(ContextCompat.getColor(this, R.color.strauss_turquoise))
                    .setStyle(bigPictureStyle)
                    .setPriority(Notification.PRIORITY_HIGH)
                    .setAutoCancel(true)
                    .setContentText(message)
                    .setContentIntent(pendingIntent);

            addShareAction(notificationId, notificationTokenId, shareurl, sharetext, notificationBuilder);

            return notificationBuilder;
        } else {
            //Show regular notification if notification image is missing from payload
            return buildSimpleNotification(notificationId, notificationTokenId, message, title, shareurl, sharetext, pendingIntent, channelId);
        }
    }

    /*
 * Builds the 'simple dialog' style notification that pops up messages to the user

 */
    public NotificationCompat.Builder buildSimpleNotification(int notificationId, int notificationTokenId, String message, String title,
                                                              String shareurl, String sharetext, PendingIntent pendingIntent, String channelId) {
        // Same empty-message rule as the rich builder.
        if (TextUtils.isEmpty(message)) return null;
        // BigTextStyle lets a long message expand to its full text while setContentText gives the
        // collapsed line. High priority matters only before Android 8.0, where there is no channel
        // importance.
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, channelId)
                .setSmallIcon(R.drawable.ic_stat_gcm)
                .setContentTitle(TextUtils.isEmpty(title) ? getString(R.string.app_name) : title)
                .setColor(ContextCompat.getColor(this, R.color.strauss_turquoise))
                .setStyle(new NotificationCompat.BigTextStyle().bigText(message))
                .setPriority(Notification.PRIORITY_HIGH)
                .setAutoCancel(true)
                .setContentText(message)
                .setContentIntent(pendingIntent);

        addShareAction(notificationId, notificationTokenId, shareurl, sharetext, notificationBuilder);

        return notificationBuilder;
    }

}

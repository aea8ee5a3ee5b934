/*
 * Receives Firebase Cloud Messaging data messages and token refreshes. Marketing Cloud pushes are
 * handed to that SDK. Other messages become a NotificationPayload, which is shown through
 * NotificationHelper when it targets no user or the logged-in user, and which is passed to
 * NotificationScheduler for a receipt report when a user is logged in. showNotification chooses
 * the activity to open, the notification id and the channel, then takes the rich path if there is
 * an image url; that path falls back to the simple one on any failure. A new token goes to
 * AppsFlyer and to TokenRegistrar.
 */
package co.il.cybevel.group.consumers.fcm;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationCompat;

import com.bumptech.glide.Glide;

import co.il.cybevel.group.consumers.CustomApplication;
import co.il.cybevel.group.consumers.MainActivity;
import co.il.cybevel.group.consumers.R;
import co.il.cybevel.group.consumers.activities.common.SplashScreen;
import co.il.cybevel.group.consumers.core.SessionStore;

import com.appsflyer.AppsFlyerLib;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.salesforce.marketingcloud.MarketingCloudSdk;
import com.salesforce.marketingcloud.messages.push.PushMessageManager;

import java.util.ArrayList;
import java.util.Map;

public class FcmIntentService extends FirebaseMessagingService {

    private static final String logTag = "GcmIntentService";

    /**
     * Equals the literal action broadcast in showNotification when the app is visible, so
     * receivers can register for it by this name.
     */
    public static String pushBroadcastAction = "broadcast_push_notification";

    /**
     * Fetched in showNotification before either show path runs; showRichNotification and
     * showSimpleNotification read it without fetching it, so they must only be reached through
     * showNotification.
     */
    private NotificationManager notificationManager;

    private NotificationHelper notificationHelper;

    /*
     * Builds the 'simple dialog' style notification that pops up messages to the user
     */
    private void showNotification(String message, String title, NotificationPayload payload) {
        String action;
        int flags;
        int requestCode = 0;
        Intent resultIntent;
        PendingIntent pendingIntent;
        String collapseKey;
        int notificationId;

        notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

        //No foreground state known -> start from the splash screen
        if (CustomApplication.getAppVisible() == null) {
            resultIntent = new Intent(this, SplashScreen.class);
        } else {
            resultIntent = new Intent(this, MainActivity.class);
            // getAppVisible is a nullable Boolean and the null case was handled above, so unboxing
            // here cannot throw. When it is true, a broadcast goes out in addition to the
            // notification.
            if(CustomApplication.getAppVisible()) {
                Intent pushBroadcastIntent = new Intent();
                pushBroadcastIntent.setAction("broadcast_push_notification");
                getApplicationContext().sendBroadcast(pushBroadcastIntent);
            }
        }

        resultIntent.putExtra(NotificationPayload.EXTRA_PAYLOAD, payload);

        // CLEAR_TOP with SINGLE_TOP reuses an existing instance of the target activity at the top
        // of the task instead of stacking a new one.
        flags = (Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        resultIntent.setFlags(flags);

        //Unique action so every notification gets its own pending intent
        action = "actionstring" + System.currentTimeMillis();
        resultIntent.setAction(action);

        // requestCode stays 0; the unique action set above is what stops this PendingIntent from
        // matching, and reusing, an earlier notification's intent.
        pendingIntent = PendingIntent.getActivity(this, requestCode, resultIntent, 0);

        //Notifications with the same collapse key share an id, others get a new one
        collapseKey = payload.getExtra("collapse_key");
        // getExtra returns an empty string, never null, for a missing key. Without a collapse key
        // the id comes from the counter (1, 2, 3 per process). With one, e.g. "promo", the id is
        // "promo".hashCode(), so a later push with the same key replaces the earlier notification.
        notificationId = NotificationIdGenerator.nextId();
        if (!TextUtils.isEmpty(collapseKey)) {
            notificationId = collapseKey.hashCode();
        }

        //notification id from database
        int nTokenId;
        try {
            // A missing _ntid gives parseInt an empty string, which throws, so the token id
            // becomes -1; "15" gives 15. The value is only passed on to the share action.
            nTokenId = Integer.parseInt(payload.getExtra(NotificationPayload.NOTIFICATION_TOKEN_ID_KEY));
        } catch (Exception e) {
            nTokenId = -1;
        }

        String imageurl = payload.getExtra("imageurl");
        String shareurl = payload.getExtra("shareurl");
        String sharetext = payload.getExtra("sharetext");
        String sound = payload.getExtra("sound");
        String channelId = NotificationHelper.CHANNEL_GENERAL_ID;

        // Only the exact value "none" selects the low-importance silent channel; any other value,
        // or no sound key at all, uses the general channel.
        if (sound != null && sound.equals("none")) {
            channelId = NotificationHelper.CHANNEL_SILENT_ID;
        }

        if (!TextUtils.isEmpty(imageurl)) {
            showRichNotification(notificationId, nTokenId, message, title, shareurl, sharetext, imageurl, pendingIntent, channelId);
        } else {
            showSimpleNotification(notificationId, nTokenId, message, title, shareurl, sharetext, pendingIntent, channelId);
        }
    }

    /*
     * Loads the rich content bitmap from the NotificationPayload image url and builds the notification
     */
    private void showRichNotification(final int notificationId, final int notificationTokenId, final String message,
                                      final String title, String shareurl, String sharetext, String imageurl,
                                      final PendingIntent pendingIntent, final String channelId) {

        Resources resources = getResources();
        int HEIGHT = resources.getDimensionPixelSize(R.dimen.notification_image_rich_content_height);
        // The image is requested at twice the configured height, e.g. a 128 px dimension gives a
        // 256 x 128 bitmap.
        int WIDTH = 2 * HEIGHT;
        try {
            // get() blocks until Glide finishes, which is allowed because FirebaseMessagingService
            // delivers messages off the main thread. Any load or build error falls into the catch
            // below.
            Bitmap bitmap = (Bitmap) Glide.with(this)
                    .load(imageurl)
                    .asBitmap()
                    .into(WIDTH, HEIGHT)
                    .get();
            NotificationCompat.Builder notificationBuilder =
                    notificationHelper.buildRichNotification(notificationId, notificationTokenId, message, title,
                            shareurl, sharetext, bitmap, pendingIntent, channelId);
            // The builder is null when the message is empty, and then nothing is posted.
            if (notificationBuilder != null) {
                notificationManager.notify(notificationId, notificationBuilder.build());
            }
        } catch (Exception e) {
            //Showing simple notification right after the rich notification fails
            showSimpleNotification(notificationId, notificationTokenId, message, title,
                    shareurl, sharetext, pendingIntent, channelId);
        }
    }

    /*
 * Builds the 'simple dialog' style notification that pops up messages to the user
 */
    private void showSimpleNotification(int notificationId, int notificationTokenId, String message, String title,
                                        String shareurl, String sharetext, PendingIntent pendingIntent, String channelId) {

        // Returns null for an empty message, so a push with neither an alert nor a notification
        // body posts nothing.
        NotificationCompat.Builder notificationBuilder = notificationHelper.buildSimpleNotification(notificationId, notificationTokenId,
                message, title, shareurl, sharetext, pendingIntent, channelId);

        if (notificationBuilder != null) {
            notificationManager.notify(notificationId, notificationBuilder.build());
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Constructing the helper also creates the notification channels, so they exist before any
        // message is shown.
        notificationHelper = new NotificationHelper(this);
    }

    /**
     * Called when message is received.
     *
     */
    @Override
    public void onMessageReceived(@NonNull RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);

        String title;
        String message;
        String messageUid;
        NotificationPayload notificationPayload;
        String subType;
        String type;
        String payloadId;
        String url;

        Log.d(logTag, "From: " + remoteMessage.getFrom());

        // Check if message contains a data payload.
        if (remoteMessage.getData().size() > 0) {
            Log.d(logTag, "Message data payload: " + remoteMessage.getData());
        }

        Map<String, String> data = remoteMessage.getData();
        // Messages with no data map are dropped here, notification-only ones included; the body
        // fallback below applies only when data exists but has no alert.
        if (data.isEmpty()) return; //no data

        // The Bundle copy lets type, subtype, id and url be read with empty-string defaults for
        // missing or null values.
        Bundle bundle = new Bundle();
        for (Map.Entry<String, String> entry : data.entrySet()) {
            bundle.putString(entry.getKey(), entry.getValue());
        }

        // Marketing Cloud pushes go to the SDK once it is ready, and none of the local display,
        // user matching or receipt scheduling below applies to them.
        if (PushMessageManager.isMarketingCloudPush(remoteMessage)) {
            MarketingCloudSdk.requestSdk(
                    sdk -> sdk.getPushMessageManager().handleMessage(remoteMessage));
        } else {
            message = data.get("alert");
            messageUid = data.get("_uid");
            title = data.get("title");

            // If the data has no alert, the body and title of the notification part are used
            // instead; if that has no body either, the message stays empty.
            if (TextUtils.isEmpty(message)) {
                if (remoteMessage.getNotification() != null &&
                        remoteMessage.getNotification().getBody() != null) {
                    Log.d(logTag, "Message Notification Body: " + remoteMessage.getNotification().getBody());
                    message = remoteMessage.getNotification().getBody();
                    title = remoteMessage.getNotification().getTitle();
                }
            }

            if (TextUtils.isEmpty(title)) {
                title = getString(R.string.app_name);
            }

            type = bundle.getString(NotificationPayload.TYPE_KEY, "");
            subType = bundle.getString("st", "");
            payloadId = bundle.getString("id", "");
            url = bundle.getString("url", "");

            notificationPayload = new NotificationPayload(type, subType, payloadId, url);
            // Extra fields for the notification payload
            ArrayList<String> keySet = new ArrayList<>(data.keySet());
            Object tmpVal;
            for (String key : keySet) {
                tmpVal = data.get(key);
                if (tmpVal != null) notificationPayload.putValue(key, tmpVal.toString());
            }
            SessionStore sessionStore = new SessionStore(this);
            boolean isLoggedIn = sessionStore.isLoggedIn();

            // With no _uid the notification is shown whoever is logged in. With a _uid it is shown
            // only when a user is logged in and their id string equals it, e.g. _uid "42" shows
            // only for user 42.
            if (TextUtils.isEmpty(messageUid)) { //no indication of the user this notification relates to
                showNotification(message, title, notificationPayload);
            } else if (isLoggedIn && sessionStore.getUserInfo().getId().toString().equals(messageUid)) {
                showNotification(message, title, notificationPayload);
            }

            // Receipt is scheduled for any logged-in user, even when the _uid check above
            // suppressed the notification.
            if (isLoggedIn) {
                handleBackgroundPayload(notificationPayload);
            }

            Log.i(logTag, "Received: " + data.toString());
        }
    }

    /**
     * Called when the FCM token is refreshed; passes it to AppsFlyer and reports it to the server.
     */
    @Override
    public void onNewToken(@NonNull String s) {
        super.onNewToken(s);
        Log.d(logTag, "Refreshed token: " + s);
        // AppsFlyer gets the token here, and gets it again when TokenRegistrar's reportToken
        // obtains its own token.
        AppsFlyerLib.getInstance().updateServerUninstallToken(getApplicationContext(), s);
        TokenRegistrar registrar = new TokenRegistrar(this);
        // With false, the server call is skipped when the saved token and user already match, and
        // the call does nothing while another refresh is pending.
        registrar.refresh(false);
    }

    // Handles a payload of a logged in user in the background: schedules its "received" report
    private void handleBackgroundPayload(NotificationPayload payload) {
        // NotificationScheduler ignores payloads whose _nid or _ntid is missing or not numeric.
        NotificationScheduler.schedule(this, payload);
    }
}

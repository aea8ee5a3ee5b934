package co.il.cybevel.group.consumers.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.content.Intent;

import co.il.cybevel.group.consumers.CustomApplication;
import co.il.cybevel.group.consumers.MainActivity;
import co.il.cybevel.group.consumers.R;
import co.il.cybevel.group.consumers.ServerRule;
import co.il.cybevel.group.consumers.activities.common.SplashScreen;
import co.il.cybevel.group.consumers.activities.personal.MyBalanceLobbyActivity;
import co.il.cybevel.group.consumers.fcm.FcmIntentService;
import co.il.cybevel.group.consumers.fcm.NotificationPayload;
import co.il.cybevel.group.consumers.receivers.ShareBroadcastReceiver;

import com.google.gson.JsonObject;
import com.salesforce.marketingcloud.MarketingCloudSdk;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

/** FcmIntentService: which message shows which notification, and what a tap on it opens. */
@RunWith(RobolectricTestRunner.class)
public class PushMessagesTest {
    @Rule
    public final ServerRule server = new ServerRule();

    /**
     * Kept percent-encoded, as the link travels in the payload; the tap must still land on
     * MyBalanceLobbyActivity.
     */
    private static final String BALANCE_LINK = "consumers%3A%2F%2Fbalance";

    @Test
    public void messageForTheUserShowsItsNotificationAndTheTapRoutesItsLink() throws Exception {
        PushApp.settle();
        // The user this number logs in is the one "_uid" "1" addresses; under any other login the
        // message is dropped (see the test on who gets it).
        server.login("0501234567");
        // With no visible activity the tap goes through SplashScreen; with Main visible it goes
        // straight to Main (next test).
        CustomApplication.setVisible(null); // the push starts the app
        // Arguments are key, value pairs of the message data. "_nid" and "_ntid" come back as
        // notificationId 7 and notificationTokenId 70 in the read mark.
        PushApp.deliver("alert", "You got 50 points", "title", "Points", "_uid", "1", "t", "Deep", "url", BALANCE_LINK,
                "shareurl", "https://example.com/share?type=gift&objectId=3", "sharetext", "Look", "_nid", "7", "_ntid", "70");

        List<Notification> shown = PushApp.shown();
        // Exactly one: the share action belongs to this notification and is not posted separately.
        assertEquals(1, shown.size());
        Notification n = shown.get(0);
        assertEquals("Points", n.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("You got 50 points", n.extras.getString(Notification.EXTRA_TEXT));
        // No "sound" key gives channel_one; "sound" "none" gives channel_silent.
        assertEquals("channel_one", n.getChannelId());
        // The Share action is there because the message carries "shareurl" and "sharetext".
        assertEquals(PushApp.app().getString(R.string.share), n.actions[0].title.toString());
        Intent share = shadowOf(n.actions[0].actionIntent).getSavedIntent();
        assertEquals(ShareBroadcastReceiver.class.getName(), share.getComponent().getClassName());

        // the tap: Splash, which hands the payload to Main, which reports the read and routes the link
        Intent tap = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(SplashScreen.class.getName(), tap.getComponent().getClassName());
        // Splash does not route the link itself; it passes the payload to Main under "npayload".
        PushApp.open(SplashScreen.class, tap);
        Intent main = PushApp.waitForStart(MainActivity.class);
        NotificationPayload payload = main.getParcelableExtra("npayload");
        assertEquals("Deep", payload.getType());
        // Only Main, started with Splash's intent, routes the link and reports the read.
        PushApp.open(MainActivity.class, main);
        PushApp.waitForStart(MyBalanceLobbyActivity.class);
        // The read mark reaches the server asynchronously, so poll for it instead of asserting at
        // once.
        ServerRule.waitUntil(() -> !server.server.notificationMarks().isEmpty());
        JsonObject read = server.server.notificationMarks().get(0);
        assertEquals("Read", read.get("kind").getAsString());
        assertEquals(7, read.get("notificationId").getAsInt());
        assertEquals(70, read.get("notificationTokenId").getAsInt());
    }

    @Test
    public void inTheForegroundTheTapOpensMainAndThePushIsBroadcast() throws Exception {
        PushApp.settle();
        server.login("0501234567");
        PushApp.open(MainActivity.class, new Intent(PushApp.app(), MainActivity.class));
        // Without a "title" key the notification's title falls back to the app name.
        PushApp.deliver("alert", "New gifts", "t", "Gifts");

        Notification n = PushApp.shown().get(0);
        assertEquals(PushApp.app().getString(R.string.app_name), n.extras.getString(Notification.EXTRA_TITLE));
        assertEquals(MainActivity.class.getName(), shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());
        // With the app in the foreground the push is also broadcast, so an open screen can react
        // to it.
        assertTrue(shadowOf(PushApp.app()).getBroadcastIntents().stream()
                .anyMatch(i -> FcmIntentService.pushBroadcastAction.equals(i.getAction())));
    }

    @Test
    public void messageWithAPictureShowsIt() throws Exception {
        PushApp.settle();
        // The picture is served by the same test server: its base URL ends in /api/, and files are
        // under /files/.
        String picture = server.server.baseUrl().replace("/api/", "/files/img/gift.png");
        Intent message = PushApp.message("alert", "A new gift", "imageurl", picture);
        // Built by hand rather than through deliver, so that onStartCommand can run on a thread of
        // its own.
        FcmIntentService service = Robolectric.buildService(FcmIntentService.class, message).create().get();
        // FCM hands messages over on a background thread (the picture is loaded there)
        Thread fcm = new Thread(() -> service.onStartCommand(message, 0, 1));
        fcm.start();
        // The notification is posted only when onStartCommand returns, so wait for the thread to
        // end.
        ServerRule.waitUntil(() -> !fcm.isAlive());

        Notification n = PushApp.shown().get(0);
        assertEquals("A new gift", n.extras.getString(Notification.EXTRA_TEXT));
        // A picture extra means the downloaded image was put into the notification.
        assertNotNull(n.extras.get(Notification.EXTRA_PICTURE));
    }

    @Test
    public void onlyTheUserItIsForGetsItOnTheChannelItsSoundSays() throws Exception {
        PushApp.settle();
        // logged out: a message for nobody is shown, a silent one on the silent channel
        PushApp.deliver("alert", "Hello", "sound", "none");
        // Nobody is logged in here. A message without "_uid" is still shown.
        assertEquals("channel_silent", PushApp.shown().get(0).getChannelId());
        // a message for a user is not shown to nobody, nor to another user
        PushApp.deliver("alert", "For Noa", "_uid", "1");
        server.login("0501234567");
        PushApp.deliver("alert", "For someone else", "_uid", "2");
        // Only "Hello" counts: "For Noa" came while logged out, and "For someone else" names user
        // 2.
        assertEquals(1, PushApp.shown().size());
        // a message without text shows nothing
        PushApp.deliver("title", "Empty", "_uid", "1");
        // Addressed to the logged-in user but without "alert", so nothing is posted.
        assertEquals(1, PushApp.shown().size());
    }

    @Test
    public void marketingCloudMessageGoesToItsSdk() throws Exception {
        PushApp.settle();
        // a process of its own: the SDK the application's start initialised
        ReflectionHelpers.setStaticField(MarketingCloudSdk.class, "instance", null);
        ReflectionHelpers.callInstanceMethod(PushApp.app(), "initMarketingCloud");
        // "_sid" "SFMC" hands the message to the SDK. It is shown although nobody is logged in and
        // "_uid" names user 1, on the SDK's channel rather than the app's.
        PushApp.deliver("_sid", "SFMC", "_m", "m1", "alert", "Weekly offers", "_uid", "1");

        Notification n = PushApp.shown().get(0);
        assertEquals(com.salesforce.marketingcloud.notifications.NotificationManager.DEFAULT_CHANNEL_ID, n.getChannelId());
        assertEquals("Weekly offers", n.extras.getString(Notification.EXTRA_TEXT));
    }
}

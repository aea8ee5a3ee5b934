package com.salesforce.marketingcloud.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Parcel;
import com.salesforce.marketingcloud.InitializationStatus;
import com.salesforce.marketingcloud.MCLogListener;
import com.salesforce.marketingcloud.MarketingCloudConfig;
import com.salesforce.marketingcloud.http.Response;
import com.salesforce.marketingcloud.location.LatLon;
import com.salesforce.marketingcloud.messages.Message;
import com.salesforce.marketingcloud.messages.Region;
import com.salesforce.marketingcloud.messages.iam.InAppMessage;
import com.salesforce.marketingcloud.messages.inbox.InboxMessage;
import com.salesforce.marketingcloud.notifications.NotificationMessage;
import com.salesforce.marketingcloud.registration.Registration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BridgesTest {

    // --- messages ---

    @Test
    public void messageBridgeKeepsEachShowValueOnTheMessage() {
        // The message starts with no show data set; each setter below must touch only its own
        // field.
        Message m = new Message("m1", "T", "A", null, null);
        Date shown = new Date(1000), next = new Date(2000);
        MessageBridge.setNotificationId(m, 7);
        MessageBridge.setShowCount(m, 3);
        MessageBridge.setPeriodShowCount(m, 2);
        MessageBridge.setLastShownDate(m, shown);
        MessageBridge.setNextAllowedShow(m, next);
        assertEquals(7, m._notificationId());
        assertEquals(7, MessageBridge.getNotificationId(m));
        assertEquals(3, MessageBridge.getShowCount(m));
        assertEquals(2, MessageBridge.getPeriodShowCount(m));
        assertEquals(shown, MessageBridge.getLastShownDate(m));
        assertEquals(next, MessageBridge.getNextAllowedShow(m));
        // Clearing the next allowed show must leave the last shown date in place, as the next
        // assert checks.
        MessageBridge.setNextAllowedShow(m, null);
        assertNull(MessageBridge.getNextAllowedShow(m));
        assertEquals(shown, MessageBridge.getLastShownDate(m));
    }

    @Test
    public void notificationMessageBridgeBuildsFromMessageAndFromData() {
        // The custom keys given to the Message must carry over to the NotificationMessage made
        // from it.
        Message m = new Message("m1", "Title", "Alert", "https://x", Collections.singletonMap("deal", "7"));
        NotificationMessage fromMessage = NotificationMessageBridge.fromMessage(m, Region.circle(new LatLon(32, 34), 100));
        assertEquals("Title", fromMessage.title());
        assertEquals("Alert", fromMessage.alert());
        assertEquals("7", fromMessage.customKeys().get("deal"));

        Map<String, String> data = new HashMap<>();
        data.put("_m", "m2");
        data.put("alert", "Hi");
        data.put("title", "Hello");
        data.put("page", "gifts");
        // Of the data map, "_m", "alert" and "title" are consumed, so only "page" is left in the
        // custom keys.
        NotificationMessage fromData = NotificationMessageBridge.fromData(data);
        assertEquals("Hi", fromData.alert());
        assertEquals("Hello", fromData.title());
        assertEquals(Collections.singletonMap("page", "gifts"), fromData.customKeys());

        NotificationMessageBridge.setNotificationId(fromData, 12);
        assertEquals(12, fromData.notificationId());
    }

    @Test
    public void inboxMessageBridgeReadsAndMarksTheMessage() {
        InboxMessage m = new InboxMessage("i1", "req-1", "hash-1", 4);
        assertEquals("req-1", InboxMessageBridge.getRequestId(m));
        assertEquals("hash-1", InboxMessageBridge.getMessageHash(m));
        assertEquals(4, InboxMessageBridge.getViewCount(m));
        InboxMessageBridge.setRead(m, true);
        // Flags are listed as read, dirty, deleted.
        assertEquals(Arrays.asList(true, false, false), flags(m));
        InboxMessageBridge.setDirty(m, true);
        // Setting read back to false must not clear dirty.
        InboxMessageBridge.setRead(m, false);
        assertEquals(Arrays.asList(false, true, false), flags(m));
        InboxMessageBridge.setDeleted(m, true);
        assertEquals(Arrays.asList(false, true, true), flags(m));
    }

    /**
     * Reads the private fields by name through reflection, so renaming read, dirty or deleted in
     * InboxMessage breaks this helper.
     */
    private static List<Boolean> flags(InboxMessage m) {
        return Arrays.asList(ReflectionHelpers.<Boolean>getField(m, "read"),
                ReflectionHelpers.<Boolean>getField(m, "dirty"), ReflectionHelpers.<Boolean>getField(m, "deleted"));
    }

    @Test
    public void inAppMessageBridgeReadsInstanceAndWritesJsonWithDefaultCloseButton() throws Exception {
        InAppMessage m = new InAppMessage("iam-1", "act-9", InAppMessageBridge.getDefaultCloseButton());
        assertEquals("act-9", InAppMessageBridge.getActivityInstanceId(m));
        JSONObject json = InAppMessageBridge.toJson(m);
        assertEquals("iam-1", json.getString("id"));
        assertEquals("act-9", json.getString("activityInstanceId"));
        // The default close button is aligned to "end".
        assertEquals("end", json.getJSONObject("closeButton").getString("alignment"));
    }

    // --- regions and registration ---

    @Test
    public void regionBridgeCreatesCircleAndTracksInside() {
        LatLon center = new LatLon(32.08, 34.78);
        Region r = RegionBridge.createCircle(center, 250);
        // This asserts the same instance, so the region keeps the LatLon it was given.
        assertSame(center, ReflectionHelpers.getField(r, "center"));
        assertEquals(250, (int) ReflectionHelpers.<Integer>getField(r, "radius"));
        // A new region starts as not inside.
        assertFalse(RegionBridge.isInside(r));
        RegionBridge.setInside(r, true);
        assertTrue(RegionBridge.isInside(r));
        RegionBridge.setInside(r, false);
        assertFalse(RegionBridge.isInside(r));
    }

    @Test
    public void registrationBridgeConvertsJsonAndKeepsId() throws Exception {
        // org.json accepts the unquoted keys and single quotes used here.
        JSONObject in = new JSONObject("{deviceId: 'd-1', contactKey: 'ck', tags: ['a']}");
        Registration reg = RegistrationBridge.fromJson(in);
        // The round trip is compared as strings, so toJson must give the same keys and values in
        // the same order.
        assertEquals(in.toString(), RegistrationBridge.toJson(reg).toString());
        RegistrationBridge.setId(reg, 41);
        assertEquals(41, RegistrationBridge.getId(reg));
        assertEquals(41, reg._id());
    }

    // --- config, init status, logs ---

    @Test
    public void configBridgeSeesChangedApplicationValuesOnly() {
        MarketingCloudConfig base = config("app-1", false);
        // A change to analytics alone is not an application change; a changed application id
        // counts either way round.
        assertFalse(ConfigBridge.hasApplicationChanged(base, config("app-1", true)));
        assertTrue(ConfigBridge.hasApplicationChanged(base, config("app-2", false)));
        assertTrue(ConfigBridge.hasApplicationChanged(config("app-2", false), base));
    }

    private static MarketingCloudConfig config(String appId, boolean analytics) {
        return MarketingCloudConfig.builder().setApplicationId(appId).setAccessToken("tok")
                .setMarketingCloudServerUrl("https://mc.example/").setMid("9").setAnalyticsEnabled(analytics)
                .build(RuntimeEnvironment.getApplication());
    }

    @Test
    public void initializationStatusBridgeGivesFreshSuccessAndBuilder() {
        InitializationStatus status = InitializationStatusBridge.getStatus();
        assertEquals(InitializationStatus.Status.SUCCESS, status.status());
        assertTrue(status.isUsable());
        assertNotSame(status, InitializationStatusBridge.getStatus());
        assertNotSame(InitializationStatusBridge.getStatusInfo(), InitializationStatusBridge.getStatusInfo());
        InitializationStatus failed = InitializationStatusBridge.getStatusInfo()
                .status(InitializationStatus.Status.FAILED).locationsError(true).build();
        assertFalse(failed.isUsable());
        assertTrue(failed.locationsError());
        assertFalse(failed.messagingPermissionError());
    }

    @Test
    public void logBridgeFiltersByLevelAndSendsToListenerOrLog() {
        // The log level and listener are process-wide, so both are restored in the finally block
        // for the other tests.
        int before = LogBridge.getLogLevel();
        List<String> lines = new ArrayList<>();
        try {
            LogBridge.setLogLevel(MCLogListener.INFO);
            assertEquals(MCLogListener.INFO, LogBridge.getLogLevel());
            LogBridge.setLogListener((level, tag, message, t) ->
                    lines.add(level + " " + message + " " + (t == null ? null : t.getMessage())));
            // The third argument reaches the listener as the throwable's message; null gives no
            // throwable.
            LogBridge.log("ERROR", "failed", "boom");
            // DEBUG is below INFO, so this line is dropped.
            LogBridge.log("DEBUG", "hidden", null);
            LogBridge.log("WARN", "careful", null);
            assertEquals(Arrays.asList(MCLogListener.ERROR + " failed boom", MCLogListener.WARN + " careful null"), lines);

            // With no listener the line goes to the Android log, and lines stays at 2.
            LogBridge.setLogListener(null);
            ShadowLog.clear();
            LogBridge.log("INFO", "to logcat", null);
            assertEquals(2, lines.size());
            assertEquals("to logcat", ShadowLog.getLogs().get(ShadowLog.getLogs().size() - 1).msg);
        } finally {
            LogBridge.setLogListener(null);
            LogBridge.setLogLevel(before);
        }
    }

    // --- Response ---

    @Test
    public void responseBuildsAndJudgesSuccessAndDuration() {
        // Duration is end minus start: 350 - 100 = 250.
        Response ok = new Response.Builder().setCode(204).setStartTimeMillis(100).setEndTimeMillis(350).build();
        assertTrue(ok.isSuccessful());
        assertEquals(250, ok.getDuration());
        // Headers default to an empty map, not null.
        assertEquals(Collections.emptyMap(), ok.getHeaders());
        // With no code set the response is not successful; 200 through 299 inclusive count as
        // success.
        assertFalse(new Response.Builder().build().isSuccessful());
        assertFalse(new Response.Builder().setCode(300).build().isSuccessful());
        assertTrue(new Response.Builder().setCode(200).build().isSuccessful());
        assertTrue(new Response.Builder().setCode(299).build().isSuccessful());
    }

    @Test
    public void responseErrorHasCodeMessageAndNoDuration() {
        // An error response sets a start time but no end time, so its duration is 0.
        Response error = Response.error("timeout", 408);
        assertEquals(408, error.getCode());
        assertEquals("timeout", error.getMessage());
        assertNull(error.getBody());
        assertFalse(error.isSuccessful());
        assertEquals(0, error.getDuration());
        assertTrue(error.getStartTimeMillis() > 0);
    }

    @Test
    public void responseSurvivesParcel() {
        Map<String, List<String>> headers = new HashMap<>();
        headers.put("Content-Type", Collections.singletonList("application/json"));
        headers.put("Set-Cookie", Arrays.asList("a=1", "b=2"));
        Response in = new Response.Builder().setCode(201).setBody("{}").setMessage("Created")
                .setStartTimeMillis(5).setEndTimeMillis(9).setHeaders(headers).build();
        Parcel parcel = Parcel.obtain();
        try {
            parcel.writeParcelable(in, 0);
            // The read must start from the beginning of the parcel, not from where writing
            // stopped.
            parcel.setDataPosition(0);
            Response out = parcel.readParcelable(Response.class.getClassLoader(), Response.class);
            assertEquals(201, out.getCode());
            assertEquals("{}", out.getBody());
            assertEquals("Created", out.getMessage());
            assertEquals(5, out.getStartTimeMillis());
            assertEquals(9, out.getEndTimeMillis());
            // A header with two values must come back as the same two-item list.
            assertEquals(headers, out.getHeaders());
        } finally {
            parcel.recycle();
        }
    }
}

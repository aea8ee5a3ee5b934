package co.il.cybevel.group.consumers.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.content.Intent;

import co.il.cybevel.group.consumers.R;
import co.il.cybevel.group.consumers.ServerRule;
import co.il.cybevel.group.consumers.fcm.NotificationPayload;
import co.il.cybevel.group.consumers.fcm.NotificationReceivedJobService;
import co.il.cybevel.group.consumers.fcm.NotificationReporter;

import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowJobService;

import java.util.List;

/** The read, received and shared reports: NotificationReceivedJobService, ShareBroadcastReceiver, NotificationReporter. */
@RunWith(RobolectricTestRunner.class)
public class NotificationReportsTest {
    @Rule
    public final ServerRule server = new ServerRule();

    private List<JsonObject> marks() {
        return server.server.notificationMarks();
    }

    /**
     * Null when the app scheduled no received-report job.
     */
    private static JobInfo receivedJob() {
        return PushApp.pendingJobs().stream()
                .filter(j -> j.getService().getClassName().equals(NotificationReceivedJobService.class.getName()))
                .findFirst().orElse(null);
    }

    /** The system running the scheduled job; returns its shadow once the job said it is finished. */
    private static ShadowJobService runJob(JobInfo job) {
        NotificationReceivedJobService service = Robolectric.buildService(NotificationReceivedJobService.class).create().get();
        JobParameters params = new JobParameters(null, null, job.getId(), job.getExtras(), null, null, 0,
                false, false, false, null, null, null);
        // True means the work goes on in the background; the job is done only once jobFinished was
        // called.
        assertTrue(service.onStartJob(params));
        ShadowJobService shadow = shadowOf(service);
        ServerRule.waitUntil(shadow::getIsJobFinished);
        // The service asks to be run again if the system stops it.
        assertTrue(service.onStopJob(params));
        return shadow;
    }

    private static void assertMark(JsonObject mark, String kind, int notificationId, Integer tokenId) {
        assertEquals(kind, mark.get("kind").getAsString());
        // 0 skips the id check, for marks sent without a notification id such as a share.
        if (notificationId != 0) {
            assertEquals(notificationId, mark.get("notificationId").getAsInt());
        }
        if (tokenId == null) {
            // A mark whose token id is not a number is sent without the field.
            assertFalse(mark.has("notificationTokenId"));
        } else {
            assertEquals((int) tokenId, mark.get("notificationTokenId").getAsInt());
        }
    }

    @Test
    public void aReceivedMessageIsReportedByTheJob() throws Exception {
        PushApp.settle();
        server.login("0501234567");
        PushApp.deliver("alert", "Hello", "_nid", "7", "_ntid", "70");
        JobInfo job = receivedJob();
        // Persisted, so a report still pending survives a reboot.
        assertTrue(job.isPersisted());

        ShadowJobService done = runJob(job);
        assertFalse(done.getIsRescheduleNeeded());
        assertMark(marks().get(0), "Received", 7, 70);
    }

    @Test
    public void aRefusedReceivedReportAsksForARetry() throws Exception {
        PushApp.settle();
        server.login("0501234567");
        PushApp.deliver("alert", "Hello", "_nid", "7", "_ntid", "70");
        server.server.setMaintenance(true);
        // During maintenance the report is refused; the job finishes, asks to be rescheduled and
        // stores no mark.
        assertTrue(runJob(receivedJob()).getIsRescheduleNeeded());
        assertTrue(marks().isEmpty());
    }

    @Test
    public void theShareActionOpensTheChooserAndReportsTheShare() throws Exception {
        PushApp.settle();
        PushApp.deliver("alert", "A recipe for you", "shareurl", "https://example.com/share?type=recipe&objectId=5",
                "sharetext", "Try it", "_ntid", "70");
        Notification n = PushApp.shown().get(0);
        // The share action is the notification's first.
        n.actions[0].actionIntent.send();
        PushApp.settle();

        Intent chooser = PushApp.waitForStartAction(Intent.ACTION_CHOOSER);
        assertEquals(PushApp.app().getString(R.string.share_via), chooser.getCharSequenceExtra(Intent.EXTRA_TITLE).toString());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("https://example.com/share?type=recipe&objectId=5", send.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals("Try it", send.getStringExtra(Intent.EXTRA_SUBJECT));
        ServerRule.waitUntil(() -> !marks().isEmpty());
        assertMark(marks().get(0), "Share", 0, 70);
    }

    @Test
    public void idsThatAreNotNumbersAreNotReported() throws Exception {
        PushApp.settle();
        server.login("0501234567");
        PushApp.deliver("alert", "Hello", "_nid", "x7", "_ntid", "70");
        // A non-numeric _nid schedules no received report.
        assertEquals(null, receivedJob());

        NotificationPayload noId = new NotificationPayload("Deep", "", "", "");
        noId.putValue("_nid", "x7");
        new NotificationReporter(PushApp.app(), noId).markPayloadAsRead();
        // -1 is not a valid token id; no share is reported.
        new NotificationReporter(PushApp.app()).markAsShared(-1);
        NotificationPayload badToken = new NotificationPayload("Deep", "", "", "");
        badToken.putValue("_nid", "8");
        badToken.putValue("_ntid", "none");
        new NotificationReporter(PushApp.app(), badToken).markPayloadAsRead();
        ServerRule.waitUntil(() -> !marks().isEmpty());
        // Of the three reports above, only the one with a numeric _nid reached the server.
        assertEquals(1, marks().size());
        assertMark(marks().get(0), "Read", 8, null);
    }
}

package co.il.cybevel.group.consumers.push;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import co.il.cybevel.group.consumers.ServerRule;
import co.il.cybevel.group.consumers.fcm.FcmIntentService;

import com.google.firebase.iid.FirebaseInstanceId;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** What the system does for the push parts in these tests: delivers messages, runs screens and jobs. */
final class PushApp {
    private PushApp() {
    }

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Lets what the application's start queued run first (its token refresh, with nobody logged in yet). */
    static void settle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Hands an FCM data message (key, value, ...) to the app's messaging service, as FCM does. */
    static void deliver(String... keyValues) {
        // Flags 0 and start id 1, as for a service's first start.
        Robolectric.buildService(FcmIntentService.class, message(keyValues)).create().startCommand(0, 1);
    }

    static Intent message(String... keyValues) {
        Intent intent = new Intent("com.google.firebase.MESSAGING_EVENT");
        intent.putExtra("from", "1234567890");
        // keyValues must hold pairs; an odd count throws on the last key.
        for (int i = 0; i < keyValues.length; i += 2) {
            intent.putExtra(keyValues[i], keyValues[i + 1]);
        }
        return intent;
    }

    static List<Notification> shown() {
        return shadowOf((NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    static String token() {
        // getResult throws unless the task is already complete.
        return FirebaseInstanceId.getInstance().getInstanceId().getResult().getToken();
    }

    static <T extends Activity> T open(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Waits until the app starts an activity of the type, skipping the others it starts, and returns its intent. */
    static Intent waitForStart(Class<?> type) {
        Intent[] found = new Intent[1];
        ServerRule.waitUntil(() -> {
            Intent next;
            // getNextStartedActivity consumes each intent, so skipped intents are gone for any
            // later wait.
            while ((next = shadowOf(app()).getNextStartedActivity()) != null) {
                if (next.getComponent() != null && next.getComponent().getClassName().equals(type.getName())) {
                    found[0] = next;
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    /** As waitForStart, for an activity intent with the action (e.g. a chooser). */
    static Intent waitForStartAction(String action) {
        Intent[] found = new Intent[1];
        ServerRule.waitUntil(() -> {
            Intent next;
            while ((next = shadowOf(app()).getNextStartedActivity()) != null) {
                if (action.equals(next.getAction())) {
                    found[0] = next;
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    static List<JobInfo> pendingJobs() {
        // Copied, so the caller gets a list of its own.
        return new ArrayList<>(((JobScheduler) app().getSystemService(Context.JOB_SCHEDULER_SERVICE)).getAllPendingJobs());
    }
}

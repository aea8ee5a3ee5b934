package co.il.cybevel.group.consumers.fcm;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;
import android.os.Build;
import android.os.PersistableBundle;
import android.text.TextUtils;

import app.bundle.NumberUtils;
import app.bundle.DimensionUtils;

/**
 * Schedules a "received" report, through JobScheduler from Lollipop on
 * (DimensionUtils.supportsTransitions()) and otherwise straight away.
 */
public class NotificationScheduler {

    /**
     * Both ids must be present and accepted by l.e before Integer.parseInt is called on them
     * below.
     */
    private static boolean isValidPayload(NotificationPayload payload) {

        String nid = payload.getExtra(NotificationPayload.NOTIFICATION_ID_KEY);
        String ntid = payload.getExtra(NotificationPayload.NOTIFICATION_TOKEN_ID_KEY);

        if (TextUtils.isEmpty(nid) || !NumberUtils.isNumeric(nid))
            return false;
        if (TextUtils.isEmpty(ntid) || !NumberUtils.isNumeric(ntid))
            return false;

        return true;
    }

    /**
     * Schedules a report to the server that the notification was received
     */
    public static void schedule(Context context, NotificationPayload payload) {

        if (!isValidPayload(payload)) {
            return;
        }

        // job scheduler available
        if (DimensionUtils.supportsTransitions()) {
            ComponentName jobService = new ComponentName(context, NotificationReceivedJobService.class);
            // Job id is the notification id, so each notification keeps its own pending report
            // until it has run.
            JobInfo.Builder builder = new JobInfo.Builder(Integer.parseInt(payload.getExtra(NotificationPayload.NOTIFICATION_ID_KEY)), jobService);
            builder.setMinimumLatency(1000); // 1 second from now
            builder.setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY);
            builder.setRequiresDeviceIdle(false);
            builder.setRequiresCharging(false);
            // setPersisted keeps the job across reboots and needs the RECEIVE_BOOT_COMPLETED
            // permission.
            builder.setPersisted(true);

            PersistableBundle persistableBundle = new PersistableBundle();
            persistableBundle.putInt(NotificationPayload.NOTIFICATION_ID_KEY, Integer.parseInt(payload.getExtra(NotificationPayload.NOTIFICATION_ID_KEY)));
            persistableBundle.putInt(NotificationPayload.NOTIFICATION_TOKEN_ID_KEY, Integer.parseInt(payload.getExtra(NotificationPayload.NOTIFICATION_TOKEN_ID_KEY)));

            builder.setExtras(persistableBundle);

            JobScheduler jobScheduler;
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                // The class-typed getSystemService needs API 23; older versions look the service
                // up by name.
                jobScheduler = context.getSystemService(JobScheduler.class);
            } else {
                jobScheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
            }

            if (jobScheduler != null) {
                jobScheduler.schedule(builder.build());
            }
        } else {
            //no job scheduler, send the receive notice right away
            NotificationReporter reporter = new NotificationReporter(context, payload);
            reporter.markPayloadAsReceived();
        }

    }
}

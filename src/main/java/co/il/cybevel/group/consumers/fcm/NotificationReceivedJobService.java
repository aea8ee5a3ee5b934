/*
 * Job that reports a notification as received, using the two ids stored in the job extras. It
 * finishes on success and asks for a retry on failure.
 */
package co.il.cybevel.group.consumers.fcm;

import android.annotation.TargetApi;
import android.app.job.JobParameters;
import android.app.job.JobService;
import android.os.Build;

import co.il.cybevel.group.consumers.api.ErrorResponseHandler;

import org.apache.http.Header;

@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public class NotificationReceivedJobService extends JobService {

    private static final String logTag = NotificationReceivedJobService.class.toString();

    @Override
    public boolean onStartJob(final JobParameters params) {

        // A missing key reads as 0.
        int notificationId = params.getExtras().getInt(NotificationPayload.NOTIFICATION_ID_KEY);
        int notificationTokenId = params.getExtras().getInt(NotificationPayload.NOTIFICATION_TOKEN_ID_KEY);

        NotificationReporter reporter = new NotificationReporter(this.getApplicationContext());
        // The report is asynchronous, so onStartJob returns true to keep the job alive until a
        // callback calls jobFinished.
        reporter.markAsReceived(notificationId, notificationTokenId, new ErrorResponseHandler(this.getApplicationContext(), false, true) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                super.onSuccess(statusCode, headers, response);
                jobFinished(params, false);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
                super.onFailure(statusCode, headers, errorResponse, e);
                // true asks JobScheduler to reschedule the job under its backoff policy.
                jobFinished(params, true);
            }
        });

        return true;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        // Also asks for a reschedule if the system stops the job before it finishes.
        return true;
    }
}

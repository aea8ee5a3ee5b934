/*
 * Background job that refreshes and registers the FCM token, forcing a full re-registration when
 * the intent carries REGISTRATION_FORCE set to true.
 */
package co.il.cybevel.group.consumers.fcm;

import android.content.Context;
import android.content.Intent;

import androidx.core.app.JobIntentService;

public class RegistrationIntentService extends JobIntentService {

    private static final String logTag = RegistrationIntentService.class.toString();

    /**
     * Every piece of work for this service is enqueued under this one fixed job id.
     */
    static final int JOB_ID = 42;

    public RegistrationIntentService() {
    }

    public static void enqueueWork(Context context, Intent work) {
        enqueueWork(context, RegistrationIntentService.class, JOB_ID, work);
    }

    @Override
    protected void onHandleWork(Intent intent) {
        boolean forceRegister = false;

        // A null intent means a non-forced refresh.
        if (intent != null) {
            forceRegister = intent.getBooleanExtra(FcmConstants.REGISTRATION_FORCE, false);
        }

        TokenRegistrar registrar = new TokenRegistrar(this);
        registrar.refresh(forceRegister);
    }
}

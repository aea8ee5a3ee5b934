package co.il.cybevel.group.consumers.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.job.JobInfo;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.preference.PreferenceManager;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import co.il.cybevel.group.consumers.MainActivity;
import co.il.cybevel.group.consumers.ServerRule;
import co.il.cybevel.group.consumers.fcm.FcmConstants;
import co.il.cybevel.group.consumers.fcm.FcmIntentService;
import co.il.cybevel.group.consumers.fcm.RegistrationIntentService;
import co.il.cybevel.group.consumers.fcm.TokenRegistrar;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

/** TokenRegistrar through its starters: Main's RegistrationIntentService, a new FCM token, a forced refresh. */
@RunWith(RobolectricTestRunner.class)
public class DeviceRegistrationTest {
    @Rule
    public final ServerRule server = new ServerRule();

    private static final String PHONE = "0501234567";
    private final AtomicInteger completed = new AtomicInteger();

    @Before
    public void freshProcess() {
        // the refresh flag is per process; a test is a fresh start of the app
        refreshFlag().set(false);
        // Lets the application start's own refresh finish before the receiver is registered, so it
        // is not counted.
        PushApp.settle();
        LocalBroadcastManager.getInstance(PushApp.app()).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                completed.incrementAndGet();
            }
        }, new IntentFilter(FcmConstants.REGISTRATION_COMPLETE));
    }

    private static AtomicBoolean refreshFlag() {
        // Reads a private static field by name; renaming refreshInProgress breaks these tests.
        return ReflectionHelpers.getStaticField(TokenRegistrar.class, "refreshInProgress");
    }

    /** Runs until the refresh is over (the token lookup and any request). */
    private static void refreshed() {
        ServerRule.waitUntil(() -> !refreshFlag().get());
    }

    private List<JsonObject> devices() {
        return server.server.devices(PHONE);
    }

    private static void saved(String token, String userId) {
        PreferenceManager.getDefaultSharedPreferences(PushApp.app()).edit()
                .putString(FcmConstants.REGISTRATION_ID, token).putString(FcmConstants.REGISTRATION_UID, userId).commit();
    }

    private static void newToken() {
        Intent intent = new Intent("com.google.firebase.messaging.NEW_TOKEN").putExtra("token", PushApp.token());
        // Flags 0 and start id 1, as for a service's first start.
        Robolectric.buildService(FcmIntentService.class, intent).create().startCommand(0, 1);
    }

    /** The system running RegistrationIntentService's queued work. */
    private static void runRegistrationWork(Intent work) {
        RegistrationIntentService service = Robolectric.buildService(RegistrationIntentService.class).create().get();
        // onHandleWork is not public, so it is called by reflection, as the system would run the
        // enqueued work.
        ReflectionHelpers.callInstanceMethod(service, "onHandleWork", ClassParameter.from(Intent.class, work));
    }

    @Test
    public void openingMainRegistersTheDevice() throws Exception {
        server.login(PHONE);
        PushApp.open(MainActivity.class, new Intent(PushApp.app(), MainActivity.class));
        JobInfo job = PushApp.pendingJobs().stream()
                .filter(j -> j.getService().getClassName().equals(RegistrationIntentService.class.getName()))
                .findFirst().orElseThrow(AssertionError::new);
        // 42 is the id the work is enqueued under; work enqueued under another id would not be
        // found here.
        assertEquals(42, job.getId());
        runRegistrationWork(new Intent(PushApp.app(), RegistrationIntentService.class));
        refreshed();

        assertEquals(1, devices().size());
        JsonObject device = devices().get(0);
        assertEquals(PushApp.token(), device.get("deviceToken").getAsString());
        assertEquals(2, device.get("deviceType").getAsInt());
        assertEquals(FirebaseInstanceId.getInstance().getInstanceId().getResult().getId(), device.get("deviceUniqueId").getAsString());
        assertEquals(PushApp.token(), TokenRegistrar.getRegistrationId(PushApp.app()));
        // "1" is the id of the user logged in above.
        assertEquals("1", TokenRegistrar.getRegistrationUid(PushApp.app()));
        // Exactly one completion broadcast per registration.
        assertEquals(1, completed.get());
    }

    @Test
    public void aNewTokenRegistersTheDevice() throws Exception {
        server.login(PHONE);
        saved("an-older-token", "1");
        newToken();
        refreshed();
        assertEquals(PushApp.token(), devices().get(0).get("deviceToken").getAsString());
        assertEquals(PushApp.token(), TokenRegistrar.getRegistrationId(PushApp.app()));
    }

    @Test
    public void theSameTokenAndUserDoNotRegisterAgainANewUserDoes() throws Exception {
        server.login(PHONE);
        saved(PushApp.token(), "1");
        newToken();
        refreshed();
        // A saved token and user that both match send no request and broadcast nothing.
        assertEquals(0, completed.get());
        assertTrue(devices().isEmpty());

        saved(PushApp.token(), "2"); // the device was registered for another user
        newToken();
        refreshed();
        assertEquals(1, completed.get());
        assertEquals(1, devices().size());
        // The saved user is replaced by the one now logged in.
        assertEquals("1", TokenRegistrar.getRegistrationUid(PushApp.app()));
    }

    @Test
    public void aForcedRefreshRegistersTheSameTokenAgain() throws Exception {
        server.login(PHONE);
        saved(PushApp.token(), "1");
        // The force extra makes the work register even though token and user match the saved ones.
        runRegistrationWork(new Intent(PushApp.app(), RegistrationIntentService.class).putExtra(FcmConstants.REGISTRATION_FORCE, true));
        refreshed();
        assertEquals(1, completed.get());
        assertEquals(1, devices().size());
    }

    @Test
    public void nobodyLoggedInOrARefusedRequestRegistersNothingAndTheNextRefreshTriesAgain() throws Exception {
        newToken(); // logged out
        refreshed();
        // With nobody logged in, nothing is sent and no token is saved, so the next refresh tries
        // again.
        assertEquals("", TokenRegistrar.getRegistrationId(PushApp.app()));

        server.login(PHONE);
        server.server.setMaintenance(true);
        newToken();
        refreshed();
        assertEquals(0, completed.get());
        // A refused request saves nothing either, so the refresh after maintenance still
        // registers.
        assertEquals("", TokenRegistrar.getRegistrationId(PushApp.app()));

        server.server.setMaintenance(false);
        newToken();
        refreshed();
        assertEquals(1, devices().size());
        assertEquals(PushApp.token(), TokenRegistrar.getRegistrationId(PushApp.app()));
    }
}

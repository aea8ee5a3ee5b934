package co.il.cybevel.group.consumers.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import co.il.cybevel.group.consumers.remoteconfig.RemoteConfigManager;
import co.il.cybevel.group.consumers.remoteconfig.ScanVersion;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** RemoteConfigManager: the scan version reaches the LiveData's observers and the listener. */
@RunWith(RobolectricTestRunner.class)
public class RemoteConfigTest {

    /**
     * FirebaseRemoteConfig.getInstance() is shared across tests, so values set by one test would
     * leak into the next.
     */
    @After
    public void noRemoteValues() {
        FirebaseRemoteConfig.getInstance().setRemoteValues(Collections.emptyMap());
    }

    @Test
    public void theDefaultScanVersionReachesTheObserversOfTheApplicationsConfig() {
        // The application's own manager, read from its private field, not a new one.
        RemoteConfigManager manager = ReflectionHelpers.getField(PushApp.app(), "remoteConfigManager");
        List<ScanVersion> observed = new ArrayList<>();
        // Registered before settling, so the first value emitted is caught.
        manager.getConfigLiveData().observeForever(observed::add);
        PushApp.settle();
        // With no remote values the default, 2, is emitted and counts as valid.
        assertEquals(2, observed.get(0).getAndroidScanVersion());
        assertTrue(observed.get(0).isValid());
    }

    @Test
    public void aFetchedScanVersionReachesTheListenerAndTheObservers() {
        // Set before the manager is built, so its fetch returns 1 instead of the default.
        FirebaseRemoteConfig.getInstance().setRemoteValues(Collections.singletonMap("android_scan_version", "1"));
        List<ScanVersion> heard = new ArrayList<>();
        RemoteConfigManager manager = new RemoteConfigManager(heard::add);
        List<ScanVersion> observed = new ArrayList<>();
        manager.getConfigLiveData().observeForever(observed::add);
        PushApp.settle();
        assertEquals(1, heard.get(0).getAndroidScanVersion());
        // Version 1 is reported not valid, while the default 2 is.
        assertFalse(heard.get(0).isValid());
        assertEquals(1, observed.get(0).getAndroidScanVersion());
    }
}

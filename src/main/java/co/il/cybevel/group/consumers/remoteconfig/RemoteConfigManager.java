package co.il.cybevel.group.consumers.remoteconfig;

import android.util.Log;

import androidx.lifecycle.y;

import co.il.cybevel.group.consumers.R;

import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.m;
import com.google.firebase.remoteconfig.t;

public class RemoteConfigManager {

    private static final String TAG = RemoteConfigManager.class.toString();

    private m remoteConfig;

    /**
     * Minimum seconds between fetches: 7200 s is 2 hours.
     */
    private long fetchIntervalSeconds = 7200;

    private y<ScanVersion> configLiveData = new y<>();

    private ConfigListener listener;

    /**
     * Without a listener, results reach observers only through the LiveData.
     */
    public RemoteConfigManager() {
        this(null);
    }

    public RemoteConfigManager(ConfigListener listener) {

        this.listener = listener;

        remoteConfig = m.m();

        t settings = new t.b_2()
                        .i(fetchIntervalSeconds)
                        .d();

        remoteConfig.F(settings);

        // Local defaults are set before the fetch so a read never lacks a value while offline.
        remoteConfig.G(R.xml.remote_config_defaults);

        // The fetch starts as soon as the manager is built.
        fetchConfig();
    }

    private void fetchConfig() {
        remoteConfig.g().addOnCompleteListener(task -> onFetchComplete(task));
    }

    private void onFetchComplete(Task<Boolean> task) {

        if (task.isSuccessful()) {

            // A successful fetch is published even when nothing changed, with updated false in
            // that case.
            boolean updated = task.getResult();

            ScanVersion result = new ScanVersion();

            // Once a fetch succeeds, the value read here comes from the remote or the local
            // defaults.
            result.setAndroidScanVersion(remoteConfig.p(ConfigKeys.SCAN_VERSION_KEY));

            configLiveData.n(result);

            if (listener != null) {
                listener.onConfigUpdated(result);
            }

            Log.d(TAG, "Config params updated: " + updated);

        } else {
            Log.d(TAG, "Config Fetch failed");
        }
    }

    public y<ScanVersion> getConfigLiveData() {
        return configLiveData;
    }

    public interface  ConfigListener {

        void onConfigUpdated(ScanVersion config);

    }
}

/*
 * Fetches Firebase Remote Config and publishes the scan version it holds. The constructor applies
 * a minimum fetch interval and the bundled XML defaults, then starts fetchAndActivate. When that
 * task succeeds, onFetchComplete reads the scan version key into a ScanVersion, posts it to the
 * LiveData and passes it to the listener if one is set. A failed fetch is only logged, so
 * observers receive nothing for that attempt.
 */
package co.il.cybevel.group.consumers.remoteconfig;

import android.util.Log;

import androidx.lifecycle.MutableLiveData;

import co.il.cybevel.group.consumers.R;

import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;

public class RemoteConfigManager {

    private static final String TAG = RemoteConfigManager.class.toString();

    private FirebaseRemoteConfig remoteConfig;

    /**
     * 7200 seconds is two hours; fetches within that window are served from cached values rather
     * than the server.
     */
    private long fetchIntervalSeconds = 7200;

    /**
     * Gets a value only after a successful fetch; observers that attach later still receive the
     * last posted value.
     */
    private MutableLiveData<ScanVersion> configLiveData = new MutableLiveData<>();

    private ConfigListener listener;

    public RemoteConfigManager() {
        this(null);
    }

    /**
     * listener may be null; the no-argument constructor passes null and leaves callers with the
     * LiveData alone.
     */
    public RemoteConfigManager(ConfigListener listener) {

        this.listener = listener;

        remoteConfig = FirebaseRemoteConfig.getInstance();

        FirebaseRemoteConfigSettings settings = new FirebaseRemoteConfigSettings.Builder()
                        .setMinimumFetchIntervalInSeconds(fetchIntervalSeconds)
                        .build();

        remoteConfig.setConfigSettingsAsync(settings);

        remoteConfig.setDefaultsAsync(R.xml.remote_config_defaults);

        fetchConfig();
    }

    private void fetchConfig() {
        remoteConfig.fetchAndActivate().addOnCompleteListener(task -> onFetchComplete(task));
    }

    private void onFetchComplete(Task<Boolean> task) {

        if (task.isSuccessful()) {

            // true when newly fetched values were activated by this call, false when the active
            // values were already current.
            boolean updated = task.getResult();

            ScanVersion result = new ScanVersion();

            // getLong falls back to the XML defaults and then to 0 when the key is absent, and
            // ScanVersion.isValid rejects 0.
            result.setAndroidScanVersion(remoteConfig.getLong(ConfigKeys.SCAN_VERSION_KEY));

            // postValue delivers the update on the main thread whatever thread runs this callback.
            configLiveData.postValue(result);

            if (listener != null) {
                listener.onConfigUpdated(result);
            }

            Log.d(TAG, "Config params updated: " + updated);

        } else {
            Log.d(TAG, "Config Fetch failed");
        }
    }

    public MutableLiveData<ScanVersion> getConfigLiveData() {
        return configLiveData;
    }

    public interface  ConfigListener {

        void onConfigUpdated(ScanVersion config);

    }
}

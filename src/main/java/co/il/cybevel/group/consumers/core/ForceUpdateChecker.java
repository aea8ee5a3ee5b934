/*
 * Decides whether the installed build must or may be upgraded, by comparing the app's version code
 * with two minimums taken from server settings. checkForUpdate either reports no update while the
 * last successful fetch is younger than cacheSeconds, or fetches the settings, stores them through
 * ServerConfigStore, refreshes the interval and runs the version comparison. Outcomes go either to
 * NewVersionAlertActivity on the current activity or to the UpdateCallback given through
 * setCallback. Outcomes reported while no callback is set are dropped.
 */
package co.il.cybevel.group.consumers.core;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestHandle;
import app.bundle.PreferenceStore;

import co.il.cybevel.group.consumers.activities.common.NewVersionAlertActivity;
import co.il.cybevel.group.consumers.api.ApiService;
import co.il.cybevel.group.consumers.api.ErrorResponseHandler;
import co.il.cybevel.group.consumers.providers.CurrentActivityProvider;
import co.il.cybevel.group.consumers.entities.ServerConfiguration;

import org.joda.time.DateTime;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Checks if their is a update of application to install
 */
public class ForceUpdateChecker {

    private static final String SOFT_MIN_VERSION_KEY = "Application.UpdateSoftMinVersionAndroid";
    private static final String FORCE_MIN_VERSION_KEY = "Application.UpdateForceMinVersionAndroid";
    private static final String TIME_IN_SECONDS_KEY = "time_in_seconds";
    private static final String TAG = ForceUpdateChecker.class.toString();
    /**
     * This field is static, so every instance shares it. The constructor and each successful fetch
     * overwrite it with the stored interval.
     */
    private static int cacheSeconds = 3600; // 60 mins
    private ServerConfigStore serverConfig;
    /**
     * It is set only after a fetch has been parsed, so a failed fetch leaves the cache expired and
     * the next checkForUpdate tries again.
     */
    private DateTime lastCheck = null;
    private PreferenceStore prefs;
    private ApiService configRequester;
    private Context context;
    private RequestHandle request;
    private UpdateCallback callback;
    /**
     * Limits the soft alert to once per instance; the forced alert has no such limit.
     */
    private boolean upgradeAlertShown;

    public ForceUpdateChecker(Context context) {
        this.context = context;
        this.configRequester = new ApiService(context);
        this.prefs = new PreferenceStore(context.getSharedPreferences(TAG, Context.MODE_PRIVATE));
        // Falls back to the current static value, 3600 on the first run, when no interval has been
        // stored yet.
        ForceUpdateChecker.cacheSeconds = this.prefs.getInt(TIME_IN_SECONDS_KEY, cacheSeconds);

    }

    /**
     * With app 40, force minimum 42 and soft minimum 45, the forced alert opens. With app 43, only
     * the soft one opens. With 45 or more, the callback hears no update. Missing keys default to
     * 0, which no version code is below. The context must implement CurrentActivityProvider,
     * otherwise the cast throws and the catch reports onCheckFailed.
     */
    private void checkVersionAndNotify() {
        try {
            if (serverConfig != null) {

                int appVersion = getAppVersionCode();
                int softVersion = serverConfig.getIntOrDefault(SOFT_MIN_VERSION_KEY, 0);
                int forceVersion = serverConfig.getIntOrDefault(FORCE_MIN_VERSION_KEY, 0);

                final boolean isForce = appVersion < forceVersion;
                final boolean isSoft = appVersion < softVersion;

                if (isForce) {
                    NewVersionAlertActivity.start(((CurrentActivityProvider) context).getCurrentActivity(), true);
                } else if (isSoft) {
                    // A repeated soft result returns without calling the callback at all.
                    if (upgradeAlertShown)
                        return;

                    upgradeAlertShown = true;
                    NewVersionAlertActivity.start(((CurrentActivityProvider) context).getCurrentActivity(), false);
                } else {
                    if (callback != null)
                        callback.onNoUpdateRequired();
                }
            } else {
                // No loaded settings counts as no update required.
                if (callback != null)
                    callback.onNoUpdateRequired();
            }
        } catch (Exception ex) {

            if (callback != null)
                callback.onCheckFailed();
        }
    }

    private int getAppVersionCode() {
        String packageName = context.getPackageName();
        int versionCode = 0;
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);
            versionCode = packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // This is wrapped as unchecked. Inside checkVersionAndNotify, the catch turns it into
            // onCheckFailed.
            throw new RuntimeException("Could not get package name: " + e);
        }

        return versionCode;
    }

    private void cancelRequest() {
        try {
            Log.d(TAG, "Cancelling request cities: " + (request.cancel(true) ? " succeeded" : " failed"));
        } catch (Exception ex) {

        } finally {
            // The finally block drops the handle even when cancel throws, including when request
            // was already null.
            request = null;
        }
    }

    private boolean isCacheExpired() {
        DateTime now = new DateTime();

        if (this.lastCheck == null) {
            return true;
        }

        // Integer division truncates, so 3599.9 elapsed seconds count as 3599 and the cache stays
        // valid against a 3600 limit.
        int seconds = (int) ((now.getMillis() - this.lastCheck.getMillis()) / 1000);
        return seconds >= cacheSeconds;
    }

    public void cancelRequestAsync() {
        if (request != null) {
            // AsyncTask.execute runs the cancel on AsyncTask's serial background executor, not on
            // the calling thread.
            AsyncTask.execute(() -> cancelRequest());
        }
    }

    public void notifyNoUpdate() {
        if (callback != null) {
            callback.onNoUpdateRequired();
        }
    }

    public void checkForUpdate() {
        // A fresh cache answers at once, with no network request.
        if (!isCacheExpired()) {
            if (callback != null) {
                callback.onNoUpdateRequired();
            }

            return;
        }

        // The handle is kept so that cancelRequestAsync can cancel this request while it is in
        // flight.
        request = this.configRequester.getSettings(new ErrorResponseHandler(context, false) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] bytes) {

                String json = new String(bytes);

                try {

                    JSONObject jsonObject = new JSONObject(json);
                    Type listType = new TypeToken<List<ServerConfiguration>>() {
                    }.getType();
                    Gson gson = new Gson();
                    ArrayList<ServerConfiguration> entries;
                    // Expects the settings as a JSON array under "body". A missing field throws
                    // JSONException and ends in onCheckFailed.
                    entries = (ArrayList<ServerConfiguration>) gson.fromJson(jsonObject.getJSONArray("body").toString(), listType);

                    serverConfig = new ServerConfigStore(ForceUpdateChecker.this.context, entries);

                    // Persist the fetched settings
                    ServerConfigStore.saveEntries(ForceUpdateChecker.this.context, serverConfig.getEntries());
                    // The server may override the refresh interval through
                    // AndroidApiSettingsCallTimeInSeconds; a missing or non-numeric value keeps
                    // the current one. Storing it lets later instances start with it.
                    prefs.putInt(TIME_IN_SECONDS_KEY, serverConfig.getIntOrDefault("AndroidApiSettingsCallTimeInSeconds", cacheSeconds));

                    ForceUpdateChecker.cacheSeconds = prefs.getInt(TIME_IN_SECONDS_KEY, cacheSeconds);
                    // The interval and timestamp are updated before the comparison, so even a
                    // result that opens an alert counts as a fresh check.
                    lastCheck = new DateTime();

                    checkVersionAndNotify();
                } catch (JSONException e) {
                    if (callback != null)
                        callback.onCheckFailed();
                } catch (Exception e) {
                    if (callback != null)
                        callback.onCheckFailed();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable
                    e) {
                // The parent handler runs first, and then the failure is reported to the callback.
                super.onFailure(statusCode, headers, errorResponse, e);
                if (callback != null)
                    callback.onCheckFailed();
            }
        });

    }

    public void setCallback(UpdateCallback callback) {
        this.callback = callback;
    }


}

/*
 * Starts the Marketing Cloud, AppsFlyer, Google Analytics crash reporting and AdWords SDKs in
 * onCreate, and forces the "iw" locale in attachBaseContext. The class registers itself for
 * activity lifecycle callbacks. Each resume stores the activity for getCurrentActivity and asks
 * the ForceUpdateChecker to check. Each pause clears the stored activity and cancels that request.
 * Static fields hold the application context, the language read at attach time and a visibility
 * flag set through static methods. Analytics clients are built lazily and cached behind
 * synchronized getters.
 */
package co.il.cybevel.group.consumers;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import androidx.multidex.MultiDex;
import androidx.multidex.MultiDexApplication;

import co.il.cybevel.group.consumers.core.ForceUpdateChecker;
import co.il.cybevel.group.consumers.core.UpdateCallback;
import co.il.cybevel.group.consumers.remoteconfig.RemoteConfigManager;
import co.il.cybevel.group.consumers.fcm.TokenRegistrar;
import co.il.cybevel.group.consumers.providers.CurrentActivityProvider;
import co.il.cybevel.group.consumers.tasks.CleanupTask;

import com.appsflyer.AppsFlyerLib;
import com.facebook.appevents.AppEventsLogger;
import com.google.ads.conversiontracking.AdWordsConversionReporter;
import com.google.android.gms.analytics.ExceptionReporter;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.resources.loader.ResourceLoader;
import com.salesforce.marketingcloud.InitializationStatus;
import com.salesforce.marketingcloud.MarketingCloudConfig;
import com.salesforce.marketingcloud.MarketingCloudSdk;
import com.salesforce.marketingcloud.notifications.NotificationCustomizationOptions;
import com.support.cache.CacheRegistry;
import com.tools.security.KeyHolder;
import com.tools.system.DeviceInfo;
import com.tools.system.LocaleContext;

import java.util.HashMap;
import java.util.Locale;

public class CustomApplication extends MultiDexApplication implements Application.ActivityLifecycleCallbacks, CurrentActivityProvider
{

    private static final String TAG = CustomApplication.class.toString();
    /**
     * Tri-state flag that is null until activityPaused, activityResumed or setVisible first runs.
     * The lifecycle callbacks below never touch it.
     */
    private static Boolean appVisible;
    private RemoteConfigManager remoteConfigManager;
    private ForceUpdateChecker forceUpdateChecker;
    private FirebaseAnalytics firebaseAnalytics;
    private static Context appContext;
    private static String language;
    /**
     * Set between an activity's onActivityResumed and onActivityPaused, and null otherwise.
     * Callers of getCurrentActivity must handle null.
     */
    private Activity currentActivity = null;

    /**
     * Creates at most one Tracker per TrackerName and caches it in mTrackers. All three keys build
     * their tracker from the same tracker-ID string resource, so they are separate objects with
     * the same ID. Synchronized so two threads cannot both miss the cache and build duplicates.
     */
    public synchronized Tracker getTracker(TrackerName trackerId) {
        if (!mTrackers.containsKey(trackerId)) {

            GoogleAnalytics analytics = GoogleAnalytics.getInstance(this);
            Tracker tracker = analytics.newTracker(getString(R.string.app_google_analytics_tracker));
            tracker.enableAdvertisingIdCollection(true);
            mTrackers.put(trackerId, tracker);

        }
        return mTrackers.get(trackerId);
    }

    public enum TrackerName {
        APP_TRACKER,
        GLOBAL_TRACKER,
        ECOMMERCE_TRACKER,
    }

    /**
     * Filled in at construction, so it already exists when onCreate first calls getTracker, even
     * though it is declared after that method.
     */
    private HashMap<TrackerName, Tracker> mTrackers = new HashMap<TrackerName, Tracker>();

    private AppEventsLogger facebookLogger = null;

    /**
     * Built once on first call and then reused. It is synchronized for the same reason as
     * getTracker.
     */
    public synchronized AppEventsLogger getFacebookLogger() {
        if(facebookLogger == null) {
            facebookLogger = AppEventsLogger.newLogger(this);
        }
        return facebookLogger;
    }

    /**
     * The two user properties are set only when the instance is first created. is_64_abi is stored
     * as the string "true" or "false".
     */
    public synchronized FirebaseAnalytics getFirebaseAnalytics() {
        if(firebaseAnalytics == null) {
            firebaseAnalytics = FirebaseAnalytics.getInstance(this);
            firebaseAnalytics.setUserProperty("os_version", DeviceInfo.getOsVersion());
            String is64Abi = DeviceInfo.isAbi64() ? "true" : "false";
            firebaseAnalytics.setUserProperty("is_64_abi", is64Abi);
        }
        return firebaseAnalytics;
    }

    public static void activityPaused() {
        appVisible = Boolean.FALSE;
    }

    public static void activityResumed() {
        appVisible = Boolean.TRUE;
    }

    /**
     * getAppVisible and getVisible return the same static flag, and either can return null.
     */
    public static Boolean getAppVisible() {
        return appVisible;
    }

    public static Context getAppContext() {
        return appContext;
    }

    /**
     * Returns the Locale.getDefault() language captured in attachBaseContext before
     * LocaleContext.wrap runs.
     */
    public static String getLanguage2() {
        return language;
    }

    /**
     * Builds the config with registration delayed until a contact key is set, then starts the SDK.
     * The lambda runs when initialization reports its status.
     */
    private void initMarketingCloud(){
        MarketingCloudConfig config = MarketingCloudConfig.builder()
            .setApplicationId("YOUR_APPLICATION_ID")
            .setAccessToken("YOUR_ACCESS_TOKEN")
            .setMarketingCloudServerUrl("https://YOUR_TENANT.device.marketingcloudapis.com/")
            .setAnalyticsEnabled(true)
            .setPiAnalyticsEnabled(true)
            .setNotificationCustomizationOptions(NotificationCustomizationOptions.create(R.drawable.ic_stat_gcm))
            .setMid("YOUR_MID")
            .setDelayRegistrationUntilContactKeyIsSet(true)
            .build(this);

        MarketingCloudSdk.init(this, config, status -> {
            if (status.isUsable()) {
                if (status.status() == InitializationStatus.Status.COMPLETED_WITH_DEGRADED_FUNCTIONALITY) {
                    if (!status.locationsError()) {
                        status.messagingPermissionError();
                    }
                }
            }
        });
    }



    public static Boolean getVisible() {
        return appVisible;
    }

    /**
     * Checks for null first, because unboxing a null getVisible() would throw NullPointerException
     * before any visibility setter has run.
     */
    public static boolean isActive() {
        return getVisible() != null && getVisible();
    }

    public static void setVisible(Boolean visible) {
        appVisible = visible;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {

    }

    @Override
    public void onActivityStarted(Activity activity) {

    }

    /**
     * forceUpdateChecker is assigned in onCreate before registerActivityLifecycleCallbacks, so it
     * is non-null here.
     */
    @Override
    public void onActivityResumed(Activity activity) {
        currentActivity = activity;
        forceUpdateChecker.checkForUpdate();
    }

    /**
     * Pairs with onActivityResumed: each resume starts an update check and each pause cancels it.
     */
    @Override
    public void onActivityPaused(Activity activity) {
        currentActivity = null;
        forceUpdateChecker.cancelRequestAsync();
    }

    @Override
    public void onActivityStopped(Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {

    }

    /**
     * Order matters. appContext is set first because CleanupTask reads it through getAppContext().
     * forceUpdateChecker exists before the lifecycle callbacks are registered, because those
     * callbacks use it.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        appContext = getApplicationContext();
        forceUpdateChecker = new ForceUpdateChecker(getApplicationContext());

        initMarketingCloud();
        // appsfly
        startAppsFlyer();
        // ExceptionReporter sends uncaught exceptions to the APP_TRACKER tracker, then hands them
        // on to the default handler that was in place before this call.
        Thread.setDefaultUncaughtExceptionHandler(new ExceptionReporter(
                getTracker(TrackerName.APP_TRACKER), // Currently used Tracker.
                Thread.getDefaultUncaughtExceptionHandler(), // Current default uncaught exception handler.
                this)); // Context of the application.

        registerActivityLifecycleCallbacks(this);

        AdWordsConversionReporter.reportWithConversionId(getApplicationContext(), "YOUR_CONVERSION_ID",
                "YOUR_CONVERSION_LABEL", "0.00", false);

        new TokenRegistrar(this).refresh(false);
        KeyHolder.setKey("YOUR_SECRET_KEY");
        initConfig();
        // Must follow the appContext assignment above; otherwise getAppContext() would return
        // null.
        new CleanupTask(getAppContext()).execute(new Void[0]);

    }

    @Override
    protected void attachBaseContext(Context base) {
        // Read before LocaleContext.wrap runs, so any default-locale change made by the wrap is
        // not reflected in this value.
        language = Locale.getDefault().getLanguage();
        // The application's base context becomes whatever LocaleContext.wrap returns for "iw", not
        // the raw base passed in.
        super.attachBaseContext(LocaleContext.wrap(base, "iw"));
        MultiDex.install(base);
    }

    private void initConfig(){
        remoteConfigManager = new RemoteConfigManager();
    }

    /**
     * Only stores the callback. No check starts here; the next onActivityResumed calls
     * checkForUpdate.
     */
    public void checkForceUpdate(UpdateCallback updateCallback) {
        forceUpdateChecker.setCallback(updateCallback);
    }

    public void startAppsFlyer(){
        AppsFlyerLib.getInstance().start(this, getString(R.string.app_appsflyer_token));
    }

    /**
     * Clears CacheRegistry and the ResourceLoader memory cache when the system reports low memory.
     */
    @Override
    public void onLowMemory() {
        super.onLowMemory();
        CacheRegistry.clearAll();
        ResourceLoader.get(this).clearMemory();
    }

    /**
     * Returns null while no activity is between resume and pause.
     */
    @Override
    public Activity getCurrentActivity() {
        return currentActivity;
    }
}

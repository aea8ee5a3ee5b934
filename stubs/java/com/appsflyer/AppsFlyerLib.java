// Stand-in for AppsFlyer's AppsFlyerLib under the 6.x names the app calls (the served 5.4.3 still
// has startTracking/trackLocation): keeps the customer user id and uninstall token in memory and
// writes each call to the log; nothing is sent to AppsFlyer.
package com.appsflyer;

import android.content.Context;
import android.util.Log;

public class AppsFlyerLib {

    private static final String TAG = "AppsFlyer";
    private static final AppsFlyerLib INSTANCE = new AppsFlyerLib();

    private volatile String devKey;
    private volatile String customerUserId;
    private volatile String uninstallToken;

    private AppsFlyerLib() {
    }

    public static AppsFlyerLib getInstance() {
        return INSTANCE;
    }

    public void start(Context context, String devKey) {
        this.devKey = devKey;
        Log.d(TAG, "start");
    }

    public void setCustomerUserId(String id) {
        this.customerUserId = id;
        Log.d(TAG, "customer user id " + id);
    }

    public void updateServerUninstallToken(Context context, String token) {
        this.uninstallToken = token;
        Log.d(TAG, "uninstall token " + token);
    }

    public void logLocation(Context context, double latitude, double longitude) {
        Log.d(TAG, "location " + latitude + "," + longitude);
    }
}

// Stand-in for Google Analytics' Tracker (play-services-analytics): each hit is written to the log
// with the tracking id; nothing is sent to Google.
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.Map;

public class Tracker {

    private final String trackingId;
    private boolean advertisingIdCollection;

    Tracker(String trackingId) {
        this.trackingId = trackingId;
    }

    public void enableAdvertisingIdCollection(boolean enabled) {
        this.advertisingIdCollection = enabled;
    }

    public void send(Map<String, String> params) {
        Log.d("GoogleAnalytics", trackingId + " hit " + params);
    }
}

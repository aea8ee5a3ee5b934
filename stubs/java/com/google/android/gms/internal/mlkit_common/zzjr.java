// Stand-in for ML Kit common's internal zzjr (version-specific zz* class, no served version fits):
// the event logger of one ML Kit library. ML Kit sends these events to Google; here zzc writes them
// to the log.
package com.google.android.gms.internal.mlkit_common;

import android.util.Log;

public final class zzjr {

    private final String library;

    zzjr(String library) {
        this.library = library;
    }

    public void zzc(zzju event, zzgz name) {
        Log.i("MlKitLogger", library + ": " + name + " " + event);
    }
}

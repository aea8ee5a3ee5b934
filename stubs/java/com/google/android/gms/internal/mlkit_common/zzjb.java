// Stand-in for ML Kit common's internal zzjb (version-specific zz* class, no served version fits):
// zza() is the hook ManagedTask calls after a model is released; ML Kit reports that to its
// telemetry, which does not exist here, so it only writes a debug line.
package com.google.android.gms.internal.mlkit_common;

import android.util.Log;

public final class zzjb {

    private zzjb() {
    }

    public static void zza() {
        Log.d("MlKitLogger", "model released");
    }
}

// Stand-in for ML Kit common's internal zzau (version-specific zz* class, no served version fits):
// zza() is the direct executor, which runs each task at once on the calling thread.
package com.google.android.gms.internal.mlkit_common;

import java.util.concurrent.Executor;

public final class zzau {

    private zzau() {
    }

    public static Executor zza() {
        return Runnable::run;
    }
}

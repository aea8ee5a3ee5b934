// Stand-in for ML Kit common's internal zzkc (version-specific zz* class, no served version fits):
// zzb gives the event logger of the named ML Kit library, one per name.
package com.google.android.gms.internal.mlkit_common;

import java.util.HashMap;
import java.util.Map;

public final class zzkc {

    private static final Map<String, zzjr> loggers = new HashMap<>();

    private zzkc() {
    }

    public static synchronized zzjr zzb(String library) {
        zzjr logger = loggers.get(library);
        if (logger == null) {
            logger = new zzjr(library);
            loggers.put(library, logger);
        }
        return logger;
    }
}

// Stand-in for ML Kit common's internal zza (its zz* classes are version-specific and no served
// version has the ones mlkit/common/core calls): the Handler ML Kit runs its work on.
package com.google.android.gms.internal.mlkit_common;

import android.os.Handler;
import android.os.Looper;

public class zza extends Handler {

    public zza(Looper looper) {
        super(looper);
    }
}

// Stand-in for ML Kit common's internal zzha (version-specific zz* class, no served version fits):
// the builder of a log event; zzh sets its leaked-handle record.
package com.google.android.gms.internal.mlkit_common;

public final class zzha {

    private zzgv leak;

    public zzha zzh(zzgv leak) {
        this.leak = leak;
        return this;
    }

    @Override
    public String toString() {
        return String.valueOf(leak);
    }
}

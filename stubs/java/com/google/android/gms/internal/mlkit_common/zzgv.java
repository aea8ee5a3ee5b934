// Stand-in for ML Kit common's internal zzgv (version-specific zz* class, no served version fits):
// the builder of a leaked-handle record; zzb sets the handle kind, zzc returns the record.
package com.google.android.gms.internal.mlkit_common;

public final class zzgv {

    private zzgu type;

    public zzgv zzb(zzgu type) {
        this.type = type;
        return this;
    }

    public zzgv zzc() {
        zzgv record = new zzgv();
        record.type = type;
        return record;
    }

    @Override
    public String toString() {
        return "leaked handle (" + type + ")";
    }
}

// Stand-in for ML Kit common's internal zzgu (version-specific zz* class, no served version fits):
// the kind of a leaked handle, from the int type a CloseGuard is made with.
package com.google.android.gms.internal.mlkit_common;

public final class zzgu {

    private final int type;

    private zzgu(int type) {
        this.type = type;
    }

    public static zzgu zzb(int type) {
        return new zzgu(type);
    }

    @Override
    public String toString() {
        return "type " + type;
    }
}

// Stand-in for ML Kit common's internal zzju (version-specific zz* class, no served version fits):
// a log event ready for a logger, made by zzf from its builder.
package com.google.android.gms.internal.mlkit_common;

public final class zzju {

    private final String text;

    private zzju(String text) {
        this.text = text;
    }

    public static zzju zzf(zzha event) {
        return new zzju(event.toString());
    }

    @Override
    public String toString() {
        return text;
    }
}

// Stand-in for ML Kit common's internal zzgz (version-specific zz* class, no served version fits):
// the name of a logged ML Kit event.
package com.google.android.gms.internal.mlkit_common;

public enum zzgz {
    HANDLE_LEAKED
}

/*
 * The kinds of model a ModelDescriptor can carry. UNKNOWN is declared first, so its ordinal is 0.
 */
package mlkit.common.core;

import androidx.annotation.RecentlyNonNull;

import com.google.android.gms.common.annotation.KeepForSdk;

@KeepForSdk
public enum ModelType {
    @KeepForSdk
    @RecentlyNonNull
    UNKNOWN,
    @KeepForSdk
    @RecentlyNonNull
    BASE,
    @KeepForSdk
    @RecentlyNonNull
    TRANSLATE,
    @KeepForSdk
    @RecentlyNonNull
    ENTITY_EXTRACTION,
    @KeepForSdk
    @RecentlyNonNull
    CUSTOM,
    @KeepForSdk
    @RecentlyNonNull
    DIGITAL_INK
}

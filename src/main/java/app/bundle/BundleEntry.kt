package app.bundle

import android.os.Bundle

/**
 * One key and value for a Bundle, written when the entry is applied (see the with* functions).
 */
public fun interface BundleEntry {
    public fun apply(bundle: Bundle)
}

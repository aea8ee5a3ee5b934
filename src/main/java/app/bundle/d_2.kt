package app.bundle

import android.os.Bundle

/**
 * Short names for the BundleKt functions: c is bundleOfPairs and h is withInt (key first).
 */
object d_2 {

    @JvmStatic
    fun c(vararg pairs: BundleEntry): Bundle = bundleOfPairs(*pairs)

    @JvmStatic
    fun h(key: String, value: Int): BundleEntry = key.withInt(value)
}

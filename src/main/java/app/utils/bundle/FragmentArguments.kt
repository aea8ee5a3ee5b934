package app.utils.bundle

import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment

/**
 * Sets the fragment's arguments from the pairs (values of any type a Bundle takes) and returns
 * the fragment, so a factory can end with it.
 */
fun <T : Fragment> T.withArguments(vararg pairs: Pair<String, Any?>): T {
    arguments = bundleOf(*pairs)
    return this
}

/*
 * Home page banner that inflates its brands layout into itself and, once given a deep link, opens
 * it on a click. When attached to a window it sets its top and bottom margins from dimension
 * resources.
 */
package co.il.cybevel.group.consumers.homepage

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout

import co.il.cybevel.group.consumers.R
import co.il.cybevel.group.consumers.deeplinks.DeepLinkLauncher

class ExploreBrandsView constructor(context: Context, attrs: AttributeSet? = null) : RelativeLayout(context, attrs) {

    init {
        LayoutInflater.from(context).inflate(R.layout.home_page_explore_brands, this, true)
    }

    private fun onBrandClicked(brandsView: ExploreBrandsView, deepLink: String?, view: View?) {
        // deepLink comes only from setDeepLink, which takes a non-null String, so the !! cannot
        // fail on this path.
        DeepLinkLauncher.launch(brandsView.context, deepLink!!)
    }

    fun setDeepLink(deepLink: String) {
        // Calling setDeepLink again replaces the earlier listener, so only the latest link opens.
        setOnClickListener { v -> onBrandClicked(this, deepLink, v) }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // The cast requires a LinearLayout parent, otherwise it throws ClassCastException.
        val lp = layoutParams as LinearLayout.LayoutParams
        lp.setMargins(0, resources.getDimensionPixelSize(R.dimen.home_page_explore_brands_margin_top), 0, resources.getDimensionPixelSize(R.dimen.home_page_explore_brands_margin_bottom))
        // Layout params are assigned back so the new margins trigger a layout pass.
        layoutParams = lp
    }

    fun reset() {

    }
}

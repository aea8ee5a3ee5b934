/*
 * Base for offer fragments: it inflates the layout passed to its constructor, binds views once the
 * activity exists, and records an "Offers" tracking action named by getAnalyticsName each time the
 * page becomes visible to the user.
 */
package co.il.cybevel.group.consumers.specialoffers.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import butterknife.ButterKnife
import co.il.cybevel.group.consumers.analytics.TrackingManager
import co.il.cybevel.group.consumers.fragments.common.BaseFragment

abstract class BaseOffersFragment(@LayoutRes private val layoutRes: Int) : BaseFragment() {

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // Binding needs the inflated view, so it is skipped when none exists.
        val root = view ?: return
        ButterKnife.bind(this, root)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The layout's root must be a ViewGroup, or this cast throws.
        return inflater.inflate(layoutRes, container, false) as ViewGroup
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isVisibleToUser) {
            TrackingManager(context).trackActionInCategory("Offers",getAnalyticsName())
        }
    }

    open fun getAnalyticsName(): String = ""

    open fun onPageReady() {

    }
}

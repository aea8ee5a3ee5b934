/*
 * Builds the special offers screen: a tab strip over a pager of four child fragments (campaigns,
 * coupons, lotteries, brands and categories). After the view is inflated, onActivityCreated binds
 * views, fills the pager starting at the tab index from arguments, and shows the first-visit
 * popup. One second later it moves accessibility focus to the title. Resume, refresh and unhiding
 * all update the toolbar, and onRestoreState re-selects the tab from arguments. The visited flag
 * lives in a private shared-preferences file named by SCREEN_NAME and is set by
 * VisitedFlagCallback.
 */
package co.il.cybevel.group.consumers.specialoffers.ui

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.accessibility.AccessibilityEvent.TYPE_VIEW_FOCUSED
import androidx.viewpager.widget.ViewPager
import butterknife.ButterKnife
import app.bundle.PreferenceStore
import co.il.cybevel.group.consumers.R
import co.il.cybevel.group.consumers.adapters.TabFragmentStateAdapter
import co.il.cybevel.group.consumers.core.PopupHelper
import co.il.cybevel.group.consumers.fragments.common.BaseFragment
import co.il.cybevel.group.consumers.specialoffers.brands.BrandsCategoriesFragment
import co.il.cybevel.group.consumers.specialoffers.campaigns.CampaignsFragment
import co.il.cybevel.group.consumers.specialoffers.coupons.CouponsFragment
import co.il.cybevel.group.consumers.specialoffers.lotteries.LotteriesFragment
import co.il.cybevel.group.consumers.interfaces.GiftLobbyCallbacks
import co.il.cybevel.group.consumers.view.RtlViewPager
import com.google.android.material.tabs.TabLayout

class SpecialOffersFragment : BaseFragment(), GiftLobbyCallbacks {
    companion object {
        const val KEY_INITIAL_TAB_INDEX = "INITIAL_TAB_INDEX"
        const val SCREEN_NAME = "SpecialOffers"
        private const val KEY_DID_VISIT = "DID_VISIT_SPECIAL_OFFERS"

        /**
         * A null index stores no key, which leaves the tab choice to the Bundle.getInt default of
         * 0.
         */
        fun newInstance(initialTabIndex: Int?): SpecialOffersFragment =
            SpecialOffersFragment().apply {
                val b = Bundle()
                initialTabIndex?.let { b.putInt(KEY_INITIAL_TAB_INDEX, it) }
                arguments = b
            }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) : View? {
        return inflater.inflate(R.layout.fragment_special_offers, container, false)
    }

    private fun focusTitle(fragment: SpecialOffersFragment) {
        fragment.titleTextView!!.sendAccessibilityEvent(TYPE_VIEW_FOCUSED)
    }

    private fun setupTabs(initialTab: Int?) {

        val adapter = TabFragmentStateAdapter(childFragmentManager)

        adapter.addFragment(CampaignsFragment.newInstance(), getString(R.string.special_offers_tabs_campaigns))
        adapter.addFragment(CouponsFragment.newInstance(), getString(R.string.special_offers_tabs_coupons))
        adapter.addFragment(LotteriesFragment.newInstance(), getString(R.string.special_offers_tabs_lotteries))
        adapter.addFragment(BrandsCategoriesFragment.newInstance(), getString(R.string.special_offers_tabs_brands_categories))

        view?.findViewById<RtlViewPager>(R.id.pager)!!.apply{
            this.adapter = adapter

            // With four pages the limit is 4, so every page stays created while swiping between
            // tabs.
            offscreenPageLimit = adapter.count
            currentItem = initialTab ?: 0
        }

        val tabs = view?.findViewById<TabLayout>(R.id.tabs)
        tabs!!.setupWithViewPager(view?.findViewById<ViewPager>(R.id.pager))
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        val root = view ?: return
        ButterKnife.bind(this, root)

        // This is null only when arguments itself is null, and setupTabs turns null into tab 0.
        setupTabs(arguments?.getInt(KEY_INITIAL_TAB_INDEX))

        showPopupIfFirstVisit()

        // The focus event is posted 1000 ms later; titleTextView must already be set, because !!
        // throws otherwise.
        titleTextView!!.postDelayed({
            focusTitle(this)
        }, 1000)
    }

    override fun refresh() {
        updateToolbarUser(false,true)
    }

    override fun onResume() {
        super.onResume()
        updateToolbarUser(false, true)

        preferences.trackScreen("AllCampaigns")
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)

        // Becoming visible again refreshes the toolbar and focuses the title immediately, without
        // the delay used on creation.
        if (!hidden) {
            updateToolbarUser(false, true)
            titleTextView!!.sendAccessibilityEvent(TYPE_VIEW_FOCUSED)
        }
    }


    override fun onReset() {}
    private fun showPopupIfFirstVisit() {
        // This local store shadows the preferences property used in onResume and reads the file
        // named by SCREEN_NAME.
        val preferences = PreferenceStore(activity?.getSharedPreferences(SCREEN_NAME, Context.MODE_PRIVATE))
        val didVisit = preferences.getBoolean(KEY_DID_VISIT, false)

        // The popup reappears on every visit until a left click in it sets the flag; a right click
        // leaves the flag false.
        if(didVisit) return

        PopupHelper(activity, null, analytics, null, null)
                .showFirstVisitPopup(VisitedFlagCallback(preferences))
    }


    override fun onRestoreState(bundle: Bundle?) {
        // A missing key yields 0, so the first tab is selected; only null arguments end the method
        // here.
        val initialTabIndex: Int = arguments?.getInt(KEY_INITIAL_TAB_INDEX) ?: return
        if (view == null) return
        view?.findViewById<RtlViewPager>(R.id.pager)?.apply {
            currentItem = initialTabIndex
        }
    }

    fun onPageReady() {}
}

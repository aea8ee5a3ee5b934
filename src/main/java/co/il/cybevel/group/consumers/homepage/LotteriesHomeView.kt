/*
 * Shows the home page lotteries as a swipeable pager. bindItems fills the pager with one page per
 * lottery through LotteryPagerAdapter and spaces the pages by a dimension resource. It ties the
 * circle indicator to the pager only when there is more than one page to swipe between.
 */
package co.il.cybevel.group.consumers.homepage

import android.content.Context
import android.util.AttributeSet
import co.il.cybevel.group.consumers.R
import co.il.cybevel.group.consumers.entities.homepage.Lottery
import co.il.cybevel.group.consumers.view.RtlViewPager
import com.viewpagerindicator.CirclePageIndicator

class LotteriesHomeView(context: Context, attrs: AttributeSet? = null) : HomePageSectionView<Lottery>(R.layout.home_page_lotteries, context, attrs) {

    override fun onReset() {
    }

    override fun bindItems(items: List<Lottery>) {

        val lotteriesPager = view.findViewById<RtlViewPager>(R.id.lotteries_pager)
        lotteriesPager.adapter = LotteryPagerAdapter(items, lotteriesPager.context)
        lotteriesPager.pageMargin = lotteriesPager.resources.getDimensionPixelSize(R.dimen.home_page_lotteries_page_margin)

        // With zero or one lottery the indicator is hidden, since there is nothing to page
        // through.
        if (items.size > 1) {
            view.findViewById<CirclePageIndicator>(R.id.lotteries_indicator).setViewPager(view.findViewById<RtlViewPager>(R.id.lotteries_pager))
        } else {
            view.findViewById<CirclePageIndicator>(R.id.lotteries_indicator).visibility = GONE
        }
    }
}

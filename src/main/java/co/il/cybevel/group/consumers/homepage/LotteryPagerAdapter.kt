/*
 * Supplies the lottery pager's pages. instantiateItem inflates one page per lottery and fills its
 * title, description, image and optional validity dates. It adds the page to the container and
 * returns the page view itself as the pager's key, and isViewFromObject and destroyItem both rely
 * on that key being the view. A click on a page opens the lottery's deep link and records a
 * selection event with the lottery id.
 */
package co.il.cybevel.group.consumers.homepage

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.viewpager.widget.PagerAdapter
import app.bundle.DateUtils
import app.bundle.bundleOfPairs
import app.bundle.withInt
import com.bumptech.glide.Glide
import co.il.cybevel.group.consumers.R
import co.il.cybevel.group.consumers.analytics.TrackingManager
import co.il.cybevel.group.consumers.entities.homepage.Lottery
import co.il.cybevel.group.consumers.deeplinks.DeepLinkLauncher

class LotteryPagerAdapter(private val lotteries: List<Lottery>, private val context: Context) : PagerAdapter() {

    override fun isViewFromObject(view: View, `object`: Any): Boolean {
        // The key returned by instantiateItem is the page view, so a page matches only its own
        // key.
        return view == `object`
    }

    override fun getCount(): Int {
        return lotteries.size
    }

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        container.removeView(obj as View)
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {

        // Inflated with attachToRoot false because the view is added to the container explicitly
        // further down.
        val view = LayoutInflater.from(context).inflate(R.layout.home_page_lotteries_item, container, false)

        val lottery = lotteries[position]

        view.findViewById<TextView>(R.id.lottery_title).text = lottery.title
        view.findViewById<TextView>(R.id.lottery_subtitle).text = lottery.description

        Glide.with(view.context)
                .load(lottery.imageUrl)
                .into(view.findViewById<ImageView>(R.id.lottery_image))

        // The validity line is filled only when an end date exists, and both the start and end
        // dates are formatted into it.
        lottery.endDate?.let {
            view.findViewById<TextView>(R.id.lottery_validity).text = view.context.getString(R.string.lottery_validity, DateUtils.formatDate(lottery.startDate), DateUtils.formatDate(lottery.endDate))
        }

        view.setOnClickListener { onLotteryClicked(view, lottery, it) }

        container.addView(view, 0)

        return view
    }

    private fun onLotteryClicked(container: View, lottery: Lottery, view: View) {
        DeepLinkLauncher.launch(container.context, lottery.deepLink)
        TrackingManager(container.context)
                .trackActionWithParams("Event_LotterySelection",
                        bundleOfPairs("LotteryId".withInt(lottery.id)))
    }

}

/*
 * Shows a horizontal ad carousel, removes ads already seen their allowed number of times, and
 * counts how often each ad comes fully into view. bindItems passes the incoming list through
 * filterExposedItems, which reads stored counts from the private preferences file "AdsView", and
 * gives the result to AdsAdapter. recordExposures walks that same list by adapter position, so
 * positions match the cards. Ads seen while the process runs are kept in a companion map shared by
 * every AdsView, so each ad adds at most one to its stored count per process. bindItems must run
 * before recordExposures, because items is lateinit.
 */
package co.il.cybevel.group.consumers.homepage

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.bundle.PreferenceStore
import co.il.cybevel.group.consumers.R
import co.il.cybevel.group.consumers.entities.homepage.AdsItem
import co.il.cybevel.group.consumers.fonts.FontsExtractor
import com.mint.text.TextStyler

class AdsView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null)
    : HomePageSectionView<AdsItem>(R.layout.home_page_ads, context, attrs) {

    private lateinit var items: List<AdsItem>
    private var recyclerListenerAttached = false

    companion object {
        const val TAG = "AdsView"
        const val EXPOSED_LIST_KEY = "ads_exposed_list_l_items"
        /**
         * Keyed by ad id; it lives as long as the process, not the view.
         */
        private val exposedItems = HashMap<Int, AdsItem>()
        fun getExposedItems() = exposedItems
    }

    inner class ExposureList(val items: ArrayList<Exposure>)
    inner class Exposure(val id: Int, var count: Int)

    override fun bindItems(items: List<AdsItem>) {
        this.items = filterExposedItems(items)
        val surveyRecyclerView = view.findViewById<RecyclerView>(R.id.ads_recycler_view)
        val linearLayoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        surveyRecyclerView.layoutManager = linearLayoutManager
        surveyRecyclerView.adapter = AdsAdapter(this.items)
        /**
         * A zero change duration makes the rebind caused by notifyItemChanged in recordExposures
         * appear without a fade.
         */
        surveyRecyclerView.itemAnimator?.setChangeDuration(0L)
        view.findViewById<TextView>(R.id.title_text).typeface = FontsExtractor(context).regularTypeface()
        TextStyler.style(
            view.findViewById(R.id.title_text),
            view.findViewById<TextView>(R.id.title_text).text.toString(),
            context.getString(R.string.ads_questionnaire_bold_title),
            FontsExtractor(context).boldTypeface()
        )

        /**
         * An empty list after filtering, for example when every ad has reached its maximum, hides
         * the whole section.
         */
        if (this.items.isEmpty()) {
            visibility = View.GONE
        }
    }

    // Counts each ad the first time it becomes visible and stores the totals in the preferences.
    fun recordExposures() {
        val adsRecyclerView = view.findViewById<RecyclerView>(R.id.ads_recycler_view)

        // The listener calls recordExposures again on every scroll, so ads scrolled fully into
        // view are counted too; the flag stops it being added on each call, and
        // clearOnScrollListeners drops any other listener first.
        if(!recyclerListenerAttached){
            adsRecyclerView.clearOnScrollListeners()
            adsRecyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    super.onScrolled(recyclerView, dx, dy)

                    recordExposures()
                }
            })

            recyclerListenerAttached = true
        }
        val layoutManager = adsRecyclerView.layoutManager as LinearLayoutManager
        var firstVisible = layoutManager.findFirstCompletelyVisibleItemPosition()
        val lastVisible = layoutManager.findLastCompletelyVisibleItemPosition()
        // NO_POSITION means no card is fully visible and ends the loop at once. Example: positions
        // 0 to 2 visible, with the ad at 1 already in exposedItems, counts only the ads at 0 and
        // 2.
        while (firstVisible != RecyclerView.NO_POSITION && firstVisible <= lastVisible) {
            val adsItem = items[firstVisible]
            if(!exposedItems.containsKey(adsItem.id)) {
                exposedItems[adsItem.id] = adsItem
                val store = PreferenceStore(context.getSharedPreferences(TAG, Context.MODE_PRIVATE))
                var exposureList = store.get(EXPOSED_LIST_KEY, ExposureList::class.java)
                if (exposureList == null)
                    exposureList = ExposureList(arrayListOf())
                val exposure = exposureList.items.find { e -> e.id == adsItem.id }
                if (exposure != null)
                    // One per process; an ad with maxExposureTimes 3 seen in three runs reaches
                    // count 3 and is dropped by the next filterExposedItems.
                    exposure.count++
                else
                    exposureList.items.add(Exposure(adsItem.id, 1))
                store.put(EXPOSED_LIST_KEY, exposureList)
                adsItem.playVideoOnce = true
                view.findViewById<RecyclerView>(R.id.ads_recycler_view).adapter?.notifyItemChanged(firstVisible)
            }
            firstVisible += 1
        }
    }

    // Drops ads already shown their maximum number of times and marks the ones seen in this session.
    private fun filterExposedItems(items: List<AdsItem>): List<AdsItem> {
        // Removing from a copy leaves the loop over the original list undisturbed; a null
        // maxExposureTimes or no stored count keeps the ad.
        val filteredItems = ArrayList(items)
        val store = PreferenceStore(context.getSharedPreferences(TAG, Context.MODE_PRIVATE))
        val exposureList = store.get(EXPOSED_LIST_KEY, ExposureList::class.java)
        exposureList?.also {
            for (item in items) {
                val exposure = exposureList.items.firstOrNull { e -> e.id == item.id }
                if (item.maxExposureTimes != null && exposure != null &&
                    exposure.count >= item.maxExposureTimes!!) {
                    filteredItems.remove(item)
                }
            }
        }
        for (ads in filteredItems) {
            ads.playedVideo = exposedItems.containsKey(ads.id)
        }
        return filteredItems
    }

    override fun onReset() { }
}

/*
 * Lists the available lotteries, or shows an empty-state text. On the first onResume,
 * loadLotteries requests them through analytics.getAllLotteries, checks errorCode, parses the body
 * array with Gson and LotteryListTypeToken, and hands the result to LotteryAdapter. A sticky
 * LotteryRegisteredEvent is delivered on the main thread while the fragment is registered between
 * onStart and onStop. It is consumed and triggers a fresh load, so the cards reflect the new
 * registration.
 */
package co.il.cybevel.group.consumers.specialoffers.lotteries

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import co.il.cybevel.group.consumers.R
import co.il.cybevel.group.consumers.api.ErrorResponseHandler
import co.il.cybevel.group.consumers.entities.busevents.LotteryRegisteredEvent
import co.il.cybevel.group.consumers.entities.lottery.Lottery
import co.il.cybevel.group.consumers.specialoffers.ui.BaseOffersFragment
import com.google.gson.Gson
import org.apache.http.Header
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject

class LotteriesFragment : BaseOffersFragment(R.layout.fragment_special_offers_lotteries) {

    /**
     * Set right after the first request is sent, so later resumes reuse what is shown rather than
     * fetching again.
     */
    private var dataLoaded = false

    companion object {
        fun newInstance() = LotteriesFragment()
    }

    private fun loadLotteries() {
        analytics.getAllLotteries(object : ErrorResponseHandler(context, false) {
            override fun onSuccess(statusCode: Int, headers: Array<out Header?>?, rawJsonResponse: ByteArray?) {
                // A null body is ignored. In this handler the base onSuccess runs only for a
                // nonzero errorCode.
                if (rawJsonResponse == null) {
                    return;
                }
                val jsonResponse = String(rawJsonResponse)
                val jsonObject = JSONObject(jsonResponse)
                val errorCode = jsonObject.getInt("errorCode")
                if (errorCode != 0) {
                    super.onSuccess(statusCode, headers, rawJsonResponse)
                    return
                }

                // getJSONArray throws JSONException if body is missing or not an array, so an
                // errorCode of 0 without a list fails here.
                val data = jsonObject.getJSONArray("body").toString()
                val type = LotteryListTypeToken().type
                // The token subclass keeps List<Lottery> at run time, so Gson builds Lottery
                // objects.
                val lotteries: List<Lottery> = Gson().fromJson(data, type)
                if (lotteries.isNotEmpty()) {
                    val cards = view?.findViewById<RecyclerView>(R.id.lotteries_recycler_view)
                    // No adapter is set if the view has been destroyed before the response arrives.
                    cards?.adapter = LotteryAdapter(lotteries)
                    // For a non-empty list the scroll_view container is shown, not the recycler
                    // itself.
                    setContentShown(view?.findViewById<View>(R.id.scroll_view), true)
                } else {
                    setContentShown(view?.findViewById<View>(R.id.no_items_text), true)
                }
            }
        })
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun onLotteryRegistered(event: LotteryRegisteredEvent?) {
        if (event == null)
            return
        // Consuming the sticky event stops it from being redelivered on the next register in
        // onStart.
        EventBus.getDefault().removeStickyEvent(event)
        loadLotteries()
    }

    override fun onResume() {
        super.onResume()
        if (!dataLoaded) {
            loadLotteries()
            dataLoaded = true
        }
    }

    override fun onStart() {
        super.onStart()
        EventBus.getDefault().register(this)
    }

    override fun onStop() {
        EventBus.getDefault().unregister(this)
        super.onStop()
    }

    override fun onPageReady() {
    }

    override fun getAnalyticsName() = "EVENT_Nav_lotteries"
}

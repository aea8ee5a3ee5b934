/*
 * Shows the user's coupons in a list headed by a title row, or an empty-state text when the server
 * returns none. The first onResume calls loadCoupons. That fetches through
 * analytics.getAllCoupons, checks the JSON errorCode, parses the body array with Gson and
 * CouponListTypeToken, and builds a CouponAdapter. Within this instance, later reloads come from a
 * sticky CouponGeneratedEvent, delivered on the main thread while the fragment is registered
 * between onStart and onStop. The event is removed once handled, so each one triggers a single
 * reload.
 */
package co.il.cybevel.group.consumers.specialoffers.coupons

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import co.il.cybevel.group.consumers.R
import co.il.cybevel.group.consumers.api.ErrorResponseHandler
import co.il.cybevel.group.consumers.entities.benefits.Coupon
import co.il.cybevel.group.consumers.entities.busevents.CouponGeneratedEvent
import co.il.cybevel.group.consumers.specialoffers.ui.BaseOffersFragment
import co.il.cybevel.group.consumers.specialoffers.ui.SpecialOffersTitle
import com.google.gson.Gson
import org.apache.http.Header
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject

class CouponsFragment : BaseOffersFragment(R.layout.fragment_special_offers_coupons) {

    /**
     * Set as soon as the first request is sent, so later resumes do not fetch again; it does not
     * record whether that request succeeded.
     */
    private var dataLoaded = false

    companion object {
        fun newInstance() = CouponsFragment()
    }

    private fun loadCoupons() {
        analytics.getAllCoupons(object : ErrorResponseHandler(context, false) {
            override fun onSuccess(statusCode: Int, headers: Array<out Header?>?, rawJsonResponse: ByteArray?) {
                super.onSuccess(statusCode, headers, rawJsonResponse)
                // A response with no body is dropped and the screen stays as it was.
                if (rawJsonResponse == null) {
                    return;
                }
                val jsonResponse = String(rawJsonResponse)
                val jsonObject = JSONObject(jsonResponse)
                // getInt throws JSONException when errorCode is missing or not numeric. A nonzero
                // code is handed to ErrorResponseHandler's onSuccess, and nothing is shown.
                val errorCode = jsonObject.getInt("errorCode")
                if (errorCode != 0) {
                    super.onSuccess(statusCode, headers, rawJsonResponse)
                    return
                }

                // The view may be gone when the response arrives after it was destroyed.
                if (view == null) return

                val data = jsonObject.getJSONArray("body").toString()
                val type = CouponListTypeToken().type
                // The TypeToken subclass keeps the generic List<Coupon> type at run time, so Gson
                // builds Coupon objects rather than generic maps.
                val coupons: List<Coupon> = Gson().fromJson(data, type)
                if (coupons.isEmpty()) {
                    setContentShown(view?.findViewById<View>(R.id.no_items_text), true)
                } else {
                    val cards = view?.findViewById<RecyclerView>(R.id.recycler_view)
                    // The adapter list mixes types: index 0 is always the SpecialOffersTitle, coupons
                    // follow from index 1.
                    val adapterData = arrayListOf<Any>()
                    adapterData.add(SpecialOffersTitle(getString(R.string.special_offers_coupons_title)))
                    adapterData.addAll(coupons)
                    cards!!.adapter = CouponAdapter(adapterData)
                    setContentShown(view?.findViewById<View>(R.id.recycler_view), true)
                }
            }
        })
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun onCouponGenerated(event: CouponGeneratedEvent?) {
        if (event == null)
            return
        // Removing the sticky event stops EventBus from delivering it again at the next register
        // call in onStart, which would trigger another reload.
        EventBus.getDefault().removeStickyEvent(event)
        loadCoupons()
    }

    override fun onResume() {
        super.onResume()
        if (!dataLoaded) {
            loadCoupons()
            dataLoaded = true
        }
    }

    override fun onStart() {
        super.onStart()
        // Registering in onStart delivers any sticky CouponGeneratedEvent posted while the
        // fragment was stopped. It must pair with unregister in onStop, or the default bus would
        // keep this fragment subscribed.
        EventBus.getDefault().register(this)
    }

    override fun onStop() {
        EventBus.getDefault().unregister(this)
        super.onStop()
    }

    override fun onPageReady() {
    }

    override fun getAnalyticsName() = "EVENT_Nav_coupons"
}

/*
 * Shows one coupon's details and lets the user allocate a personal code for it. newInstance copies
 * the item arguments and adds an auto-generate flag, which onCreate reads into a field.
 * onActivityCreated wires the generate button, and onResume may then click that button once. A
 * click sends allocateCoupon; a reply with errorCode 0 is parsed into a UserCoupon and stored on
 * the Coupon, and the item is shown again. showItem renders either the generate button or the code
 * panel, depending on whether userCoupon is set.
 */
package co.il.cybevel.group.consumers.specialoffers.coupons

import android.os.Bundle
import android.util.Base64
import android.graphics.BitmapFactory
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.widget.NestedScrollView

import app.bundle.DateFormatUtils

import co.il.cybevel.group.consumers.R
import co.il.cybevel.group.consumers.analytics.LogEventTracker
import co.il.cybevel.group.consumers.api.ErrorResponseHandler
import co.il.cybevel.group.consumers.core.EventPoster
import co.il.cybevel.group.consumers.entities.benefits.Coupon
import co.il.cybevel.group.consumers.entities.benefits.PersonalBenefitsTypes
import co.il.cybevel.group.consumers.entities.benefits.UserCoupon
import co.il.cybevel.group.consumers.items.ItemDetailFragment

import org.apache.http.Header
import org.json.JSONObject

/**
 * Fragment displays a single special offer item information
 */
class CouponFragment : ItemDetailFragment<Coupon>() {

    companion object Factory {
        private const val AUTO_GENERATE_COUPON_KEY = "auto_generate_coupon"

        /**
         * A new Bundle is built from the arguments that createFragment set, so the item data stays
         * and only the flag is added.
         */
        fun newInstance(item: Any, autoGenerate: Boolean): CouponFragment {
            return ItemDetailFragment.createFragment<CouponFragment, Coupon>(item).apply {
                arguments = Bundle(arguments).apply {
                    putBoolean(AUTO_GENERATE_COUPON_KEY, autoGenerate)
                }
            }
        }
    }

    /**
     * Cleared on first use in onResume so that later resumes of this instance do not click again.
     */
    private var autoGenerate = false


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? = inflater.inflate(R.layout.strauss_offers_external_coupon_item_layout, container, false)


    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        setupToolbar(true, getString(R.string.special_offers_coupons_item_title))
        setupGenerateButton()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing key or missing arguments give false.
        autoGenerate = arguments?.getBoolean(AUTO_GENERATE_COUPON_KEY) ?: false
    }

    override fun onResume() {
        super.onResume()

        val args = Bundle().apply {
            putString("fb_content_type", "COUPON")
            // Falls back to itemId while the coupon itself has not been loaded.
            putString("fb_description", (item?.id ?: itemId).toString())
        }
        LogEventTracker(activity).trackEvent(null, "fb_mobile_content_view", args)

        // The flag is reset before the userCoupon check, so each instance makes at most one
        // attempt, even when the coupon is already allocated.
        if (autoGenerate) {
            autoGenerate = false
            if (item?.userCoupon == null) {
                // This runs the listener from setupGenerateButton, which onActivityCreated
                // installs before the first onResume. Removing the key afterwards means a fragment
                // re-created from these arguments reads false.
                view!!.findViewById<Button>(R.id.generateCodeButton).performClick()
                arguments?.run { remove(AUTO_GENERATE_COUPON_KEY) }
            }

        }
    }

    private fun setupGenerateButton() {
        view!!.findViewById<Button>(R.id.generateCodeButton).setOnClickListener {
            generateCoupon()
        }
    }

    private fun generateCoupon() {
        // Without a loaded coupon the click does nothing.
        val coupon = item ?: return
        // The barcode loader gets false before the request and true only after a reply with
        // errorCode 0, so for other codes the true call is never made.
        setContentShown(view?.findViewById<View>(R.id.barcodeLoader), false)
        val couponId = coupon.id

        analytics.allocateCoupon(couponId, object : ErrorResponseHandler(context, false) {
            override fun onSuccess(statusCode: Int, headers: Array<Header>, response: ByteArray) {
                super.onSuccess(statusCode, headers, response)

                // The bytes are read as UTF-8 JSON; getInt and getJSONObject throw if errorCode or
                // body is missing.
                val responseText = String(response)
                val responseJson = JSONObject(responseText)
                val errorCode = responseJson.getInt("errorCode")
                if (errorCode == 0) {
                    val body = responseJson.getJSONObject("body").toString()
                    val userCoupon = com.google.gson.Gson().fromJson(body, UserCoupon::class.java)
                    // Storing the UserCoupon on this Coupon makes the next showItem take the
                    // allocated branch.
                    coupon.userCoupon = userCoupon
                    // Both events are posted before the view check, so they still go out when the
                    // fragment's view is gone.
                    EventPoster.postHomePageRefresh()
                    EventPoster.postCouponGenerated()
                    // The view may be gone when the answer arrives after the user left.
                    if (view == null) return
                    showItem(coupon)
                    setContentShown(view?.findViewById<View>(R.id.barcodeLoader), true)
                }

            }
        })
    }


    override fun showItemById(id: Int) {
        analytics.getCoupon(id, object : ErrorResponseHandler(context, false) {
            override fun onSuccess(statusCode: Int, headers: Array<Header>?, response: ByteArray?) {
                // A null body ends the callback without showing anything.
                response ?: return

                val responseText = String(response)
                val responseJson = JSONObject(responseText)
                val errorCode = responseJson.getInt("errorCode")
                // Unlike generateCoupon, the base onSuccess is called only for a non-zero
                // errorCode.
                if (errorCode == 0) {
                    val coupon = com.google.gson.Gson().fromJson(responseJson.getJSONObject("body").toString(), Coupon::class.java)
                            ?: return

                    showItem(coupon)
                    // Set only after the coupon has been rendered.
                    hasItem = true

                } else {
                    super.onSuccess(statusCode, headers, response)
                }
            }
        })
    }

    override fun showItem(item: Coupon) {

        // Title and description each go into two views.
        view!!.findViewById<TextView>(R.id.name).text = item.title
        view!!.findViewById<TextView>(R.id.coupon_title).text = item.title
        view!!.findViewById<TextView>(R.id.descriptionText).text = item.description
        view!!.findViewById<TextView>(R.id.coupon_subtitle).text = item.description

        // With a blank URL no load is started and the logo view is left as it is.
        if (!item.imageUrl.isNullOrBlank()) {
            com.bumptech.glide.Glide.with(context).load(item.imageUrl).into(view!!.findViewById<ImageView>(R.id.coupon_logo))
        }
        val endDate = item.endDate
        // With only an end date the end-only string is used; with both dates both appear as
        // dd/MM/yyyy. A blank end date leaves the text unchanged.
        if (!endDate.isNullOrBlank()) {
            view!!.findViewById<TextView>(R.id.expirationDateText).text = when (item.startDate.isNullOrBlank()) {
                true -> getString(R.string.strauss_coupon_expire_on_end_only, DateFormatUtils.formatDate(item.endDate, "dd/MM/yyyy"))
                false -> getString(R.string.strauss_coupon_expire_on, DateFormatUtils.formatDate(item.startDate, "dd/MM/yyyy"), DateFormatUtils.formatDate(item.endDate, "dd/MM/yyyy"))
            }
        }

        // Allocated coupons show disclaimerRedeemed, all others show disclaimer.
        view!!.findViewById<TextView>(R.id.dislaimerText).text =
                item.userCoupon.let {
                    if (it != null) item.disclaimerRedeemed else item.disclaimer
                }

        if (item.userCoupon != null) {
            view!!.findViewById<Button>(R.id.generateCodeButton).visibility = View.GONE

            // Types other than these two hide the generate button and leave the barcode panel's
            // visibility unchanged.
            when (item.type) {
                PersonalBenefitsTypes.EXTERNAL_NON_UNIQUE -> {
                    val imageBase64 = item.userCoupon!!.couponCodeImage
                    view!!.findViewById<LinearLayout>(R.id.barcodeContainer).visibility = View.VISIBLE
                    if (!imageBase64.isNullOrBlank()) {
                        // BitmapFactory returns null for bytes it cannot decode, and that null is
                        // then set on the image view.
                        val bytes = Base64.decode(imageBase64, Base64.DEFAULT)
                        val decodedImage = BitmapFactory.decodeByteArray(bytes, 0, bytes.size)

                        (view!!.findViewById<ImageView>(R.id.barcodeImage)).setImageBitmap(decodedImage)
                        // Posted so that the scroll runs after the new bitmap has been laid out.
                        view!!.findViewById<ImageView>(R.id.barcodeImage).post {
                            view!!.findViewById<NestedScrollView>(R.id.scrollArea).fullScroll(130)
                        }
                        view!!.findViewById<ImageView>(R.id.barcodeImage).setVisibility(View.VISIBLE)
                    } else
                        view!!.findViewById<ImageView>(R.id.barcodeImage).setVisibility(View.GONE)

                    view!!.findViewById<TextView>(R.id.barcodeCode).text = item.userCoupon!!.code
                }
                // Shows the code only as text, with the image hidden.
                PersonalBenefitsTypes.EXTERNAL -> {
                    view!!.findViewById<LinearLayout>(R.id.barcodeContainer).visibility = View.VISIBLE
                    view!!.findViewById<ImageView>(R.id.barcodeImage).setVisibility(View.GONE)
                    view!!.findViewById<TextView>(R.id.barcodeCode).text = getString(
                            R.string.special_offers_coupons_item_your_code,
                            item.userCoupon!!.code
                    )
                }
            }

            view!!.findViewById<NestedScrollView>(R.id.scrollArea).fullScroll(130)
        } else {

            // Not yet allocated, so the code panel is hidden and the user can generate.
            view!!.findViewById<LinearLayout>(R.id.barcodeContainer).visibility = View.GONE
            view!!.findViewById<Button>(R.id.generateCodeButton).visibility = View.VISIBLE
        }

        // Without a deepLinkTitle the button keeps whatever label it already has.
        if (!item.deepLinkTitle.isNullOrBlank()) {
            view!!.findViewById<Button>(R.id.generateCodeButton).text = item.deepLinkTitle
        }
    }

    override fun onItemCleared() {

    }


}

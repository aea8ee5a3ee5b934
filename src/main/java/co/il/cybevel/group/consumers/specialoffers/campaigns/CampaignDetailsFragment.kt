/*
 * Shows one campaign and the products that take part in it. The base ItemDetailFragment is built
 * from either a Campaign or an id. showItemById fetches a campaign by id and passes it to
 * showItem, which fills in the header, image, points and date range, then hides the loader. On
 * each resume the fragment logs a content-view event. Until a product request succeeds, it also
 * fetches the participating products and appends them, grouped under headers, to list_content.
 */
package co.il.cybevel.group.consumers.specialoffers.campaigns

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.bundle.DateFormatUtils
import app.bundle.formatDefaultPoints
import app.bundle.formatPoints
import com.bumptech.glide.Glide
import co.il.cybevel.group.consumers.R
import co.il.cybevel.group.consumers.analytics.LogEventTracker
import co.il.cybevel.group.consumers.api.ErrorResponseHandler
import co.il.cybevel.group.consumers.components.ProgressBarView
import co.il.cybevel.group.consumers.entities.benefits.Campaign
import co.il.cybevel.group.consumers.entities.lottery.LotteryParticipateProduct
import co.il.cybevel.group.consumers.items.ItemDetailFragment
import co.il.cybevel.group.consumers.view.AspectRatioImageView
import co.il.cybevel.group.consumers.view.localizePoints
import com.google.gson.Gson
import org.apache.http.Header
import org.json.JSONObject

class CampaignDetailsFragment : ItemDetailFragment<Campaign>() {

    /**
     * Set only after a products response with errorCode 0 has been rendered; until then each
     * onResume requests the products again.
     */
    private var loaded = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.strauss_campaign_item_layout, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        val title: String = getString(R.string.home_page_campaigns_title)
        setupToolbar(true, title)
    }

    override fun onResume() {
        super.onResume()

        // Prefers the id of the campaign already held and falls back to the fragment's itemId
        // property, so the event and the product request use the same id.
        val itemId = item?.id ?: itemId

        val params = Bundle()
        params.putString("fb_content_type", "CAMPAIGN")
        params.putString("fb_description", itemId.toString())
        // Logged on every resume, including resumes that skip the product request.
        LogEventTracker(activity).trackEvent(null, "fb_mobile_content_view", params)

        if (!loaded) {
            loadProducts(itemId)
        }
    }

    private fun loadProducts(id: Int) {
        // find products
        analytics.getCampaignParticipateProducts(id, object : ErrorResponseHandler(activity, false, false) {
            override fun onSuccess(statusCode: Int, headers: Array<Header>?, response: ByteArray?) {
                if (response == null) {
                    return
                }

                val json = JSONObject(response.toString(Charsets.UTF_8))

                val errorCode = json.getInt("errorCode")
                // Error codes go to the base handler; loaded stays false and the products loader
                // stays visible.
                if (errorCode != 0) {
                    super.onSuccess(statusCode, headers, response)
                } else {
                    val bodyJsonArray = json.getJSONArray("body").toString()

                    val listType = LotteryProductListType().type

                    // Gson builds an ArrayList for a List type, which matches the declared type.
                    val products: ArrayList<LotteryParticipateProduct> = Gson().fromJson(bodyJsonArray, listType)

                    renderProducts(products)

                    // The loader is hidden only after every product row has been added.
                    view!!.findViewById<ProgressBarView>(R.id.products_loader).visibility = View.GONE

                    loaded = true
                }
            }
        })
    }

    private fun renderProducts(products: ArrayList<LotteryParticipateProduct>?) {
        products?.run {
            // draw products
            var groupName = ""
            forEach { product ->
                if (!product.groupName.isNullOrBlank() && product.groupName != groupName) {
                    // product category
                    val categoryView: View = layoutInflater.inflate(R.layout.strauss_lottery_category_list_item, null)

                    val categoryNameTextView = categoryView.findViewById<TextView>(R.id.category_name)
                    categoryNameTextView.text = product.groupName

                    view!!.findViewById<LinearLayout>(R.id.list_content).addView(categoryView)

                    groupName = product.groupName
                }

                // Render product item
                val productView = layoutInflater.inflate(R.layout.strauss_lottery_product_list_item, null)

                val productName = productView.findViewById<TextView>(R.id.productName)
                productName.text = product.name

                val productBarcode = productView.findViewById<TextView>(R.id.productBarcode)
                productBarcode.text = product.barcode

                val notes = productView.findViewById<TextView>(R.id.notes)
                notes.text = product.notes

                if (product.notes.isNullOrBlank()) {
                    notes.visibility = View.GONE
                }

                Glide.with(context)
                        .load(product.imageURL)
                        .into(productView.findViewById<AspectRatioImageView>(R.id.itemImage))

                // Rows are appended after any header added above, so each product follows its
                // group's header.
                view!!.findViewById<LinearLayout>(R.id.list_content).addView(productView)
            }
        }
    }

    /**
     * Fetches the campaign. On errorCode 0 the body object is parsed and shown, and hasItem is set
     * only if parsing yields a campaign. Null responses and error codes leave hasItem unchanged.
     */
    override fun showItemById(id: Int) {
        // find campaign
        analytics.getCampaign(id, object : ErrorResponseHandler(context, false) {
            override fun onSuccess(statusCode: Int, headers: Array<Header>?, response: ByteArray?) {
                if (response == null) {
                    return
                }

                val json = JSONObject(response.toString(Charsets.UTF_8))

                val errorCode = json.getInt("errorCode")
                if (errorCode != 0) {
                    super.onSuccess(statusCode, headers, response)
                } else {
                    val bodyJsonobject = json.getJSONObject("body").toString()

                    val campaign: Campaign? = Gson().fromJson(bodyJsonobject, Campaign::class.java)

                    campaign?.run {
                        showItem(this)

                        hasItem = true
                    }
                }
            }
        })
    }

    override fun showItem(item: Campaign) {
        view!!.findViewById<TextView>(R.id.header_title).text = item.title
        view!!.findViewById<TextView>(R.id.name).text = item.description
        Glide.with(context)
                .load(item.imageUrl)
                .centerCrop()
                .into(view!!.findViewById<ImageView>(R.id.campaign_image))

        // The text is always set, but the line is shown only when defaultPoints is non-zero.
        view!!.findViewById<TextView>(R.id.points_default_text).text =
                getString(R.string.home_page_campaigns_instead_of_pt, formatDefaultPoints(item.defaultPoints))
        view!!.findViewById<TextView>(R.id.points_default_text).visibility = if (item.defaultPoints == 0)  View.GONE else View.VISIBLE

        view!!.findViewById<TextView>(R.id.total_points).text =  formatPoints(item.points.toInt())
        // The date range is written only when both the start and expiry dates are non-blank, each
        // formatted as day.month.year; otherwise the layout's own text stays.
        if (!item.startDate.isNullOrBlank()) {
            if (!item.expiredDate.isNullOrBlank()) {
                view!!.findViewById<TextView>(R.id.expiration_date_text).text = getString(R.string.strauss_benefits_start_and_expire,
                        DateFormatUtils.formatDate(item.startDate, "dd.MM.yyyy"),
                        DateFormatUtils.formatDate(item.expiredDate, "dd.MM.yyyy"))
            }
        }

        // Runs after every field is filled, so the loader disappears once the campaign is
        // displayed.
        view!!.findViewById<ProgressBarView>(R.id.loader).visibility = View.GONE

        // Applied to the whole view after all the point texts above are set.
        view?.let { localizePoints(it) }
    }

    override fun onItemCleared() {
    }

    companion object CampaignDetailsFragmentFactory {
        /**
         * item is a Campaign or an Int id, as passed in by CampaignDetailsActivity.
         */
        fun newInstance(item: Any): CampaignDetailsFragment =
                ItemDetailFragment.createFragment<CampaignDetailsFragment, Campaign>(item)
    }
}

/*
 * Displays a mixed list in which Campaign entries get their own row layout, and every other item
 * is left to the base OffersAdapter. getItemViewType gives each Campaign a dedicated view type,
 * onCreateViewHolder inflates a clickable row for it, and onBindViewHolder fills it through
 * CampaignViewHolder. Binding stores the campaign in the row's tag, and the click handler reads it
 * back to open the details screen and log an analytics event.
 */
package co.il.cybevel.group.consumers.specialoffers.campaigns

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import app.bundle.bundleOfPairs
import app.bundle.withInt
import co.il.cybevel.group.consumers.R
import co.il.cybevel.group.consumers.analytics.TrackingManager
import co.il.cybevel.group.consumers.entities.benefits.Campaign
import co.il.cybevel.group.consumers.loadmore.BaseHolder
import co.il.cybevel.group.consumers.specialoffers.ui.ItemType
import co.il.cybevel.group.consumers.specialoffers.ui.OffersAdapter
import co.il.cybevel.group.consumers.view.localizePoints

class CampaignListAdapter(private val items: List<Any>) : OffersAdapter(items) {

    companion object {
        /**
         * Equal to the number of ItemType entries, and it must not match any view type the base
         * adapter returns for non-campaign items.
         */
        private val campaignViewType = ItemType.values().size

        /**
         * Relies on bind having already set the row's tag to a Campaign; the cast fails if a click
         * arrives on an unbound row.
         */
        private fun openCampaignDetails(view: View) {
            val campaign = view.tag as Campaign
            CampaignDetailsActivity.start(view.context, campaign)

            TrackingManager(view.context).trackActionWithParams(
                    "EVENT_OFFER_OPEN_CAMPAIGN", bundleOfPairs(
                "CampaignId".withInt(campaign.id)
            ))
        }
    }

    /**
     * The holder's class decides the path here, so only rows created for campaignViewType are cast
     * to Campaign.
     */
    override fun onBindViewHolder(holder: BaseHolder<*>, position: Int) {
        when (holder) {
            is CampaignViewHolder -> holder.bind(items[position] as Campaign)
            else -> super.onBindViewHolder(holder, position)
        }
    }

    /**
     * The listener is attached once per inflated row, not per bind, so recycled rows always act on
     * whatever campaign is currently in their tag.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = when (viewType) {
        campaignViewType -> LayoutInflater.from(parent.context)
                .inflate(R.layout.special_offers_campaigns_item, parent, false)
                .apply { setOnClickListener { openCampaignDetails(this) } }
                .let { CampaignViewHolder(it) }
        else -> super.onCreateViewHolder(parent, viewType)
    }

    override fun getItemViewType(position: Int) = when (items[position]) {
        is Campaign -> campaignViewType
        else -> super.getItemViewType(position)
    }

    /**
     * The lambda runs on each bind with it being the Campaign, so every field, including the
     * background, is set again and nothing stale from a recycled row remains.
     */
    inner class CampaignViewHolder(view: View) : BaseHolder<Campaign>(view, {
        view.findViewById<TextView>(R.id.product_text).text = it.title
        view.findViewById<TextView>(R.id.product_series).text = it.description
        /**
         * Points are shown truncated toward zero, for example 12.9 is displayed as 12.
         */
        view.findViewById<TextView>(R.id.points_text).text = it.points.toInt().toString()

        Glide.with(view.context)
                .load(it.imageUrl)
                .into(view.findViewById<ImageView>(R.id.product_image))

        /**
         * These are the same two types the fragment groups under the personal heading; every other
         * type gets the default background.
         */
        if (it.type == "Personal" || it.type == "Static") {
            view.setBackgroundResource(R.drawable.campaigns_item_personal_background)
        } else {
            view.setBackgroundResource(R.drawable.campaigns_item_background)
        }

        view.tag = it
        localizePoints(view)
    })
}

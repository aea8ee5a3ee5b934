/*
 * Shows a list of campaigns in a RecyclerView, each with title, description, points and a remote
 * image loaded by Glide. Each row's click handler is set once when the row is created and reads
 * the campaign that onBindViewHolder stored in the view tag. Because of this, a recycled row
 * always acts on the campaign it currently shows. A click opens the campaign's deep link and logs
 * a selection event with the campaign id.
 */
package co.il.cybevel.group.consumers.homepage

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.bundle.bundleOfPairs
import app.bundle.withInt
import com.bumptech.glide.Glide
import co.il.cybevel.group.consumers.R
import co.il.cybevel.group.consumers.analytics.TrackingManager
import co.il.cybevel.group.consumers.deeplinks.DeepLinkLauncher
import co.il.cybevel.group.consumers.entities.homepage.Campaign
import co.il.cybevel.group.consumers.view.localizePoints

class CampaignAdapter(private val campaigns: List<Campaign>) :
    RecyclerView.Adapter<CampaignAdapter.CampaignViewHolder>() {

    class CampaignViewHolder(val view: View) : RecyclerView.ViewHolder(view)

    private fun onCampaignClick(view: View, clickedView: View) {
        /**
         * The tag is set in onBindViewHolder, so this cast relies on the row having been bound
         * before it is clicked.
         */
        val selectedCampaign = view.tag as Campaign

        DeepLinkLauncher.launch(view.context, selectedCampaign.deepLink)
        val params = bundleOfPairs("CampaignId".withInt(selectedCampaign.id))
        TrackingManager(view.context).trackActionWithParams("Event_CampaignSelection", params)
    }

    // Creates and inflates view and returns CampaignViewHolder.
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CampaignViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.home_page_campaigns_item, parent, false)

        view.setOnClickListener { onCampaignClick(view, it) }

        return CampaignViewHolder(
            view
        )
    }

    // Binds each campaign in the list to a view
    override fun onBindViewHolder(holder: CampaignViewHolder, position: Int) {
        val view = holder.view
        val currentItem = campaigns[position]

        val title = view.findViewById<TextView>(R.id.product_text)
        title.text = currentItem.title

        val subtitle = view.findViewById<TextView>(R.id.product_series)
        subtitle.text = currentItem.description

        val price = view.findViewById<TextView>(R.id.points_text)
        // The points are written as plain digits first, and localizePoints runs on the whole row
        // only after all texts are set.
        price.text = currentItem.points.toString()

        Glide.with(holder.view.context)
            .load(currentItem.imageUrl)
            .into(view.findViewById<ImageView>(R.id.product_image))

        // Replaces the previous tag when a row is recycled, which keeps the click handler in step
        // with the displayed item.
        view.tag = currentItem

        localizePoints(view)
    }

    // Return the size of the list
    override fun getItemCount(): Int {
        return campaigns.size
    }
}

/*
 * Home page section that shows campaigns as a horizontal list, with one CampaignAdapter built from
 * the data passed to bindItems.
 */
package co.il.cybevel.group.consumers.homepage

import android.content.Context
import android.util.AttributeSet

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import co.il.cybevel.group.consumers.R
import co.il.cybevel.group.consumers.entities.homepage.Campaign

class CampaignsView constructor(context: Context, attrs: AttributeSet? = null) : HomePageSectionView<Campaign>(R.layout.home_page_campaigns, context, attrs) {

    override fun bindItems(data: List<Campaign>) {
        val recyclerView = view.findViewById(R.id.campaigns_recycler_view) as RecyclerView
        // The layout manager is horizontal and not reversed.
        recyclerView.layoutManager = LinearLayoutManager(recyclerView.context, RecyclerView.HORIZONTAL, false)
        recyclerView.adapter = CampaignAdapter(data)
    }

    override fun onReset() {

    }
}

package co.il.cybevel.group.consumers.dataInsights.bottomSheet

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import co.il.cybevel.group.consumers.R
import co.il.cybevel.group.consumers.dataInsights.DataInsightsRewardingPointsType
import co.il.cybevel.group.consumers.databinding.DataInsightBottomSheetBinding
import co.il.cybevel.group.consumers.databinding.DataInsightBottomSheetItemBinding

/**
 * Fills the sheet: its title, the close button and a row for each points type, in the order the
 * points section shows them.
 */
class DataInsightBottomSheetViewModel(
    private val sheet: StickyBottomSheet,
    val binding: DataInsightBottomSheetBinding
) {
    /** Points type, with the colour of its arc in the points graph, its title and its description. */
    class PointsInfo(val type: Int, val colorRes: Int, val titleRes: Int, val descriptionRes: Int)

    /**
     * The list order is the row order. A new points type needs its colour, title and description
     * resources here.
     */
    private val items = listOf(
        PointsInfo(DataInsightsRewardingPointsType.RESEIPT_REGULAR, R.color.data_insight_sheet_regular,
            R.string.data_insight_sheet_regular_title, R.string.data_insight_sheet_regular_description),
        PointsInfo(DataInsightsRewardingPointsType.RESEIPT_CAMPAIGN, R.color.data_insight_sheet_campaign,
            R.string.data_insight_sheet_campaign_title, R.string.data_insight_sheet_campaign_description),
        PointsInfo(DataInsightsRewardingPointsType.ADVERTISING, R.color.data_insight_sheet_advertising,
            R.string.data_insight_sheet_advertising_title, R.string.data_insight_sheet_advertising_description),
        PointsInfo(DataInsightsRewardingPointsType.JOIN_FRIEND, R.color.data_insight_sheet_join_friend,
            R.string.data_insight_sheet_join_friend_title, R.string.data_insight_sheet_join_friend_description),
        PointsInfo(DataInsightsRewardingPointsType.OTHER, R.color.data_insight_sheet_other,
            R.string.data_insight_sheet_other_title, R.string.data_insight_sheet_other_description)
    )

    init {
        binding.sheetTitle.setText(R.string.data_insight_sheet_title)
        /**
         * Closing dismisses the fragment passed in, not just the view.
         */
        binding.closeButton.setOnClickListener { sheet.dismiss() }
        binding.sheetRecyclerView.layoutManager = LinearLayoutManager(binding.root.context)
        /**
         * The list is fixed for the sheet's life, so the adapter never needs a change
         * notification.
         */
        binding.sheetRecyclerView.adapter = ItemsAdapter()
    }

    private inner class ItemsAdapter : RecyclerView.Adapter<ItemHolder>() {
        /**
         * Always five rows.
         */
        override fun getItemCount(): Int = items.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemHolder =
            ItemHolder(DataInsightBottomSheetItemBinding.inflate(LayoutInflater.from(parent.context), parent, false))

        override fun onBindViewHolder(holder: ItemHolder, position: Int) {
            // The item view model fills the views in its init. Every bind, recycled holders
            // included, therefore overwrites the previous row's dot, title and description.
            holder.binding.viewModel = DataInsightBottomSheetItemViewModel(holder.binding, items[position])
            // Applies the binding at once so the row shows the right item before it is drawn.
            holder.binding.executePendingBindings()
        }
    }

    private class ItemHolder(val binding: DataInsightBottomSheetItemBinding) : RecyclerView.ViewHolder(binding.root)
}

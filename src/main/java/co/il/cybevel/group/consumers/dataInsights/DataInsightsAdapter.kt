/*
 * Shows the data insights screen as a RecyclerView driven by an array of integer codes, where each
 * entry of items is both the row's view type and the key that picks which part of monthYearData
 * the row shows. onCreateViewHolder inflates the layout for a code and wraps it in the matching
 * inner holder. onBindViewHolder casts the holder back by the same code and passes it its slice of
 * monthYearData. Each holder builds a new view model from the activity, its binding and that data,
 * sets it on the binding and flushes pending bindings. The isBusy flag, shared by the categories
 * holder and resetBusy, lets the categories row bind only once until resetBusy is called.
 */
package co.il.cybevel.group.consumers.dataInsights

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import co.il.cybevel.group.consumers.dataInsights.viewModel.DataInsightsViewModel
import co.il.cybevel.group.consumers.dataInsights.viewModel.GiftsBubbleView
import co.il.cybevel.group.consumers.dataInsights.viewModel.GiftsViewModel
import co.il.cybevel.group.consumers.dataInsights.viewModel.DataInsightsShoppingCategoriesViewModel
import co.il.cybevel.group.consumers.dataInsights.viewModel.ReceiptInsightsView
import co.il.cybevel.group.consumers.dataInsights.viewModel.ReceiptTopItemsViewModel
import co.il.cybevel.group.consumers.databinding.DataInsightsDisclaimerViewBinding
import co.il.cybevel.group.consumers.databinding.DataInsightsEmptyGiftViewBinding
import co.il.cybevel.group.consumers.databinding.DataInsightsShoppingBinding
import co.il.cybevel.group.consumers.databinding.DataInsightsShoppingCategoriesBinding
import co.il.cybevel.group.consumers.databinding.GiftPagerViewBinding
import co.il.cybevel.group.consumers.databinding.LeadingProductsViewBinding
import co.il.cybevel.group.consumers.databinding.ReceiptsPointsViewBinding

/**
 * Every value in items must be one of the VIEW_TYPE codes below, because any other value makes
 * both create and bind throw IllegalArgumentException.
 */
class DataInsightsAdapter(private val activity: DataInsightsActivity,
                          var items: Array<Int>,
                          var monthYearData: MonthYearData,
                          private val firstName: String) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Set to true by the first categories bind. While it is true, every later categories bind
     * returns at once, and only resetBusy clears it.
     */
    var isBusy = false

    companion object {
        const val VIEW_TYPE_RECEIPT_SCAN = 1
        const val VIEW_TYPE_MONTH_YEAR = 2
        const val VIEW_TYPE_RECEIPT_CATEGORIES = 3
        const val VIEW_TYPE_RECEIPT_TOP_ITEMS = 4
        const val VIEW_TYPE_USER_GIFTS = 5
        const val VIEW_TYPE_PLACEHOLDER = 6
        const val VIEW_TYPE_ACTION = 7
    }

    /**
     * Call this before the categories row should show new data, such as after monthYearData is
     * replaced. Without it, the next categories bind is skipped.
     */
    fun resetBusy() {
        isBusy = false
    }

    override fun getItemCount(): Int {
        return items.size
    }

    /**
     * Returns the stored code itself. For example, items = [2, 3, 6] gives a month-year row, a
     * categories row and a placeholder row, in that order.
     */
    override fun getItemViewType(position: Int): Int {
        return items[position]
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Each cast relies on the holder having been created for the same code, which holds
        // because getItemViewType returns items[position].
        when (items[position]) {
            VIEW_TYPE_RECEIPT_SCAN                    -> (holder as ReceiptScanHolder).bind(monthYearData.receiptScan)
            VIEW_TYPE_MONTH_YEAR                      -> (holder as MonthYearHolder).bind(monthYearData)
            VIEW_TYPE_RECEIPT_CATEGORIES              -> (holder as ReceiptItemsCategoriesHolder).bind(monthYearData.receiptItemsCategories)
            VIEW_TYPE_RECEIPT_TOP_ITEMS               -> (holder as ReceiptTopItemsHolder).bind(monthYearData.receiptTopItems)
            VIEW_TYPE_USER_GIFTS                      -> (holder as UserGiftsHolder).bind(monthYearData.userGifts)
            // The action and placeholder rows take nothing from monthYearData.
            VIEW_TYPE_ACTION                          -> (holder as ActionHolder).bind()
            VIEW_TYPE_PLACEHOLDER                     -> (holder as PlaceholderHolder).bind()
            else                                      -> throw IllegalArgumentException()
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return when (viewType) {
            VIEW_TYPE_RECEIPT_SCAN                    -> {
                // Each layout is inflated with attachToParent false, because RecyclerView attaches
                // the row itself; the parent is passed only to supply layout params.
                val binding = DataInsightsShoppingBinding.inflate(inflater, parent, false)
                ReceiptScanHolder(binding)
            }
            VIEW_TYPE_MONTH_YEAR                      -> {
                val binding = ReceiptsPointsViewBinding.inflate(inflater, parent, false)
                MonthYearHolder(binding)
            }
            VIEW_TYPE_RECEIPT_CATEGORIES              -> {
                val binding = DataInsightsShoppingCategoriesBinding.inflate(inflater, parent, false)
                ReceiptItemsCategoriesHolder(binding)
            }
            VIEW_TYPE_RECEIPT_TOP_ITEMS               -> {
                val binding = LeadingProductsViewBinding.inflate(inflater, parent, false)
                ReceiptTopItemsHolder(binding)
            }
            VIEW_TYPE_USER_GIFTS                      -> {
                val binding = GiftPagerViewBinding.inflate(inflater, parent, false)
                UserGiftsHolder(binding)
            }
            VIEW_TYPE_ACTION                          -> {
                val binding = DataInsightsEmptyGiftViewBinding.inflate(inflater, parent, false)
                ActionHolder(binding)
            }
            VIEW_TYPE_PLACEHOLDER                     -> {
                val binding = DataInsightsDisclaimerViewBinding.inflate(inflater, parent, false)
                PlaceholderHolder(binding)
            }
            else                                      -> throw IllegalArgumentException()
        }
    }

    /**
     * This is the only holder that gets the whole monthYearData and firstName, not a single
     * section.
     */
    inner class MonthYearHolder(private val binding: ReceiptsPointsViewBinding) : RecyclerView.ViewHolder(binding.root) {

        fun bind(monthYearData: MonthYearData) {
            // A new view model is made on every bind, so nothing carries over when a recycled
            // holder is bound to another position.
            val item = DataInsightsViewModel(activity, binding, monthYearData, firstName)
            binding.viewModel = item
            binding.executePendingBindings()
        }
    }

    inner class ReceiptScanHolder(private val binding: DataInsightsShoppingBinding) : RecyclerView.ViewHolder(binding.root) {

        fun bind(receiptScan: ReceiptScan?) {
            val item = ReceiptInsightsView(activity, binding, receiptScan)
            binding.viewModel = item
            binding.executePendingBindings()
        }
    }

    inner class ReceiptTopItemsHolder(private val binding: LeadingProductsViewBinding) : RecyclerView.ViewHolder(binding.root) {

        fun bind(topItems: ReceiptTopItems?) {
            val item = ReceiptTopItemsViewModel(activity, binding, topItems)
            binding.viewModel = item
            binding.executePendingBindings()
        }
    }

    inner class ReceiptItemsCategoriesHolder(private val binding: DataInsightsShoppingCategoriesBinding) : RecyclerView.ViewHolder(binding.root) {

        fun bind(categories: ReceiptItemsCategories?) {
            // The early return leaves binding.viewModel as it was, or unset if this holder was
            // never bound, even when the categories data has changed.
            if (isBusy) return
            val item = DataInsightsShoppingCategoriesViewModel(activity, binding, categories)
            binding.viewModel = item
            binding.executePendingBindings()
            // The flag is set only after the binding is flushed, so the first bind always
            // completes in full.
            isBusy = true
        }
    }

    inner class UserGiftsHolder(private val binding: GiftPagerViewBinding) : RecyclerView.ViewHolder(binding.root) {

        fun bind(userGifts: UserGifts?) {
            val item = GiftsViewModel(activity, binding, userGifts)
            binding.viewModel = item
            binding.executePendingBindings()
        }
    }

    inner class ActionHolder(private val binding: DataInsightsEmptyGiftViewBinding) : RecyclerView.ViewHolder(binding.root) {

        fun bind() {
            val item = GiftsBubbleView(activity, binding)
            binding.viewModel = item
            binding.executePendingBindings()
        }
    }

    /**
     * The binding is not kept, since bind has nothing to set; the row shows only what its layout
     * contains.
     */
    inner class PlaceholderHolder(binding: DataInsightsDisclaimerViewBinding) : RecyclerView.ViewHolder(binding.root) {

        fun bind() {
            // empty
        }
    }
}

/*
 * Sets up the gifts card. The constructor first styles the title by gift count. Then, when gift
 * data exists, it builds a horizontal pager whose side padding lets neighbouring pages show, while
 * a composite transformer spaces pages apart and shrinks those off centre. The gift list is
 * replaced by a copy before the adapter receives it.
 */
package co.il.cybevel.group.consumers.dataInsights.viewModel

import android.content.Context
import android.view.View
import androidx.core.content.ContextCompat
import androidx.viewpager2.widget.CompositePageTransformer
import androidx.viewpager2.widget.MarginPageTransformer
import app.bundle.DimensionUtils
import co.il.cybevel.group.consumers.R
import co.il.cybevel.group.consumers.databinding.GiftPagerViewBinding
import co.il.cybevel.group.consumers.dataInsights.UserGifts
import co.il.cybevel.group.consumers.dataInsights.UserGiftsAdapter
import com.mint.text.TextStyler
import kotlin.math.abs

class GiftsViewModel(
    val context: Context,
    val binding: GiftPagerViewBinding,
    val userGifts: UserGifts?
) {
    /**
     * Assigned only when userGifts is non-null; reading it otherwise throws
     * UninitializedPropertyAccessException.
     */
    lateinit var pagerAdapter: UserGiftsAdapter

    init {
        updateTitles()
        setupPager()
    }

    private fun setupPager() {
        userGifts?.let {
            it.data = it.data?.toList()
            pagerAdapter = UserGiftsAdapter(context, it)
            // Converts 10 dp to pixels from the screen density, for example 30 px at density 3.
            // The same value serves as the page gap and is added to the side padding.
            val marginPx = (10 * context.resources.displayMetrics.density).toInt()
            // Side padding lets the neighbouring pages peek in
            val sidePadding = DimensionUtils.dpToPx(35) + marginPx

            val compositePageTransformer = CompositePageTransformer()
            compositePageTransformer.addTransformer(MarginPageTransformer(marginPx))
            compositePageTransformer.addTransformer { page, position -> applyPageScale(page, position) }

            binding.pager.apply {
                // Turning off clipping, and keeping one offscreen page on each side, lets the
                // neighbouring pages render into the padded area.
                clipToPadding = false
                clipChildren = false
                offscreenPageLimit = 1
                adapter = pagerAdapter
                setPadding(sidePadding, 0, sidePadding, 0)
                setPageTransformer(compositePageTransformer)
            }
        }
    }

    /**
     * Pages one position away get 0.9 and halfway pages get 0.95. Pages further out shrink more,
     * for example to 0.8 at position 2.
     */
    private fun applyPageScale(page: View, position: Float) {
        // Centered page is full height, side pages shrink down to 90%
        page.scaleY = (1 - abs(position)) * 0.1f + 0.9f
    }

    private fun updateTitles() {
        // With more than one gift, the count is placed in the plural title, then coloured blue,
        // enlarged 1.6x and emphasized. Each styler call gets the freshly formatted string rather
        // than the view's current text.
        if (userGifts?.data?.isEmpty() != true && userGifts?.data?.size?:0 > 1) {
            TextStyler.colorPart(
                binding.title,
                context.getString(R.string.data_insight_gifts_multiple_items_title, (userGifts?.data?.size ?: 0).toString()),
                (userGifts?.data?.size ?: 0).toString(),
                ContextCompat.getColor(context, R.color.redesign_blue)
            )
            TextStyler.resizePart(binding.title, context.getString(R.string.data_insight_gifts_multiple_items_title, (userGifts?.data?.size ?: 0).toString()), (userGifts?.data?.size ?: 0).toString(), 1.6f)
            TextStyler.emphasizePart(binding.title, context.getString(R.string.data_insight_gifts_multiple_items_title, (userGifts?.data?.size ?: 0).toString()), (userGifts?.data?.size ?: 0).toString())
        } else if (userGifts?.data?.isEmpty() != true && userGifts?.data?.size == 1) {
            TextStyler.colorPart(binding.title,
                context.getString(R.string.data_insight_gifts_one_item_title),
                context.getString(R.string.one),
                ContextCompat.getColor(context, R.color.redesign_blue)
            )
            TextStyler.emphasizePart(binding.title, context.getString(R.string.data_insight_gifts_one_item_title), context.getString(R.string.one))
        }
    }
}

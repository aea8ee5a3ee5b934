/*
 * Turns a receipt scan's online and shop shares into two labelled percentage bars. It runs once,
 * at construction: bindData reads both fractions, and showPercentages dims the smaller side,
 * writes rounded labels and starts both height animations.
 */
package co.il.cybevel.group.consumers.dataInsights.viewModel

import android.animation.ValueAnimator
import android.content.Context
import android.view.View
import android.view.animation.DecelerateInterpolator
import androidx.core.content.ContextCompat
import app.bundle.DimensionUtils
import co.il.cybevel.group.consumers.R
import co.il.cybevel.group.consumers.dataInsights.ReceiptScan
import co.il.cybevel.group.consumers.databinding.DataInsightsShoppingBinding

class ReceiptInsightsView(
    val context: Context,
    val binding: DataInsightsShoppingBinding,
    private val receiptScan: ReceiptScan?,
) {
    private fun animateHeight(
        view: View,
        duration: Double,
        height: Int,
    ) {
        // Animates the height from 0 to double the given height, or to toPx(40) when the given
        // height is smaller, so a tiny share still shows a visible bar.
        val animator =
            ValueAnimator.ofInt(
                0,
                if (height < DimensionUtils.toPx(40)) { DimensionUtils.toPx(40) } else { height * 2 },
            )
        animator.addUpdateListener { animation ->
            val layoutParams = view.layoutParams
            layoutParams.height = animation.animatedValue as Int
            view.requestLayout()
        }
        animator.interpolator = DecelerateInterpolator()
        // Seconds become milliseconds, so 3.0 gives 3000.
        animator.duration = (duration * 1000).toLong()
        animator.start()
    }

    private fun highlightShopLoser() {
        binding.shop.setBackgroundResource(R.drawable.loser_background)
        binding.shopPercentage.setTextColor(ContextCompat.getColor(context, R.color.data_insight_grey))
        binding.shopIcon.visibility = View.INVISIBLE
    }

    private fun bindData() {
        receiptScan?.let { scan ->
            scan.data?.let { data ->
                val online = data[0]?.percentage?.let { it * 100 }
                val shop = data[1]?.percentage?.let { it * 100 }
                showPercentages(online, shop)
            }
        }
    }

    private fun highlightOnlineLoser() {
        binding.online.setBackgroundResource(R.drawable.loser_background)
        binding.onlinePercentage.setTextColor(ContextCompat.getColor(context, R.color.data_insight_grey))
        binding.onlineIcon.visibility = View.INVISIBLE
    }

    private fun showPercentages(
        online: Double?,
        shop: Double?,
    ) {
        // If either value is null, nothing is shown; if the values are equal, neither side is
        // dimmed.
        if (online != null && shop != null) {
            if (online > shop) {
                highlightShopLoser()
            } else if (online < shop) {
                highlightOnlineLoser()
            }
            // Adding one before truncating rounds up: online rounds up from .5 exactly, shop only
            // above .5, so 42.5 shows 43 for online but 42 for shop.
            val onlineResult = if ((online - online.toInt()) >= .5) online + 1 else online
            val shopResult = if ((shop - shop.toInt()) > .5) shop + 1 else shop

            binding.onlinePercentage.text = onlineResult.toInt().toString() + "%"
            binding.shopPercentage.text = shopResult.toInt().toString() + "%"
            // Bar heights use the truncated share, not the rounded label.
            animateHeight(binding.shop, 3.0, DimensionUtils.toPx(shop.toInt()))
            animateHeight(binding.online, 3.0, DimensionUtils.toPx(online.toInt()))
        }
    }

    init {
        // This runs during construction, so the binding must already be inflated when the view is
        // built.
        bindData()
    }
}

/*
 * Fills the data-insights screen from one MonthYearData. The constructor runs four steps in a
 * fixed order: it writes each point category's value and toggles the type-100 row, sets the
 * greeting title and scanned-receipts subtitle, wires the learn-more click to a bottom sheet, and
 * draws the points chart. The chart step puts known point types into fixed slots. It then passes
 * each slot a running percentage total, so each animated segment ends at the sum of the earlier
 * slots plus its own share. Results go straight into the passed binding, so a null data object
 * leaves counts at 0 and the type-100 row hidden.
 */
package co.il.cybevel.group.consumers.dataInsights.viewModel

import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.utils.extensions.toFormattedNumber
import co.il.cybevel.group.consumers.R
import co.il.cybevel.group.consumers.dataInsights.DataInsightsActivity
import co.il.cybevel.group.consumers.dataInsights.MonthYearData
import co.il.cybevel.group.consumers.dataInsights.PointsData
import co.il.cybevel.group.consumers.dataInsights.bottomSheet.StickyBottomSheet
import co.il.cybevel.group.consumers.databinding.ReceiptsPointsViewBinding
import com.mint.text.TextStyler

class DataInsightsViewModel (
    val context: DataInsightsActivity,
    val binding: ReceiptsPointsViewBinding,
    private val dataInsightObject: MonthYearData?,
    val firstName : String
) {
    var stickyShown : Boolean = false

    init {
        updateOrangePointsVisibility()
        bindReceiptSummary()
        setupStickyClick()
        bindPointsSummary()
    }

    /**
     * Maps a point type to its animation and progress view; type 4 goes to progressBar3 and type 3
     * to progressBar4, matching the slot order in bindPointsSummary. The animation stops at the
     * cumulative percentage: with totalAngle 30 and percentage 20 the max progress is 0.5, and a
     * null percentage leaves it at 0.3. Unknown types draw nothing.
     */
    private fun setupPointAnimation(point: PointsData, position: Int, totalAngle: Double) {
        val animationData = when (point.type) {
            1 -> R.raw.graph_blue to binding.progressBar1
            2 -> R.raw.graph_green to binding.progressBar2
            4 -> R.raw.graph_red to binding.progressBar3
            3 -> R.raw.graph_yellow to binding.progressBar4
            100 -> R.raw.graph_orange to binding.progressBar5
            else -> null
        }

        animationData?.let { (animationRes, view) ->
            view.setAnimation(animationRes)
            view.setMaxProgress(totalAngle.toFloat() / 100)
            point.percentage?.let {
                view.setMaxProgress((it + totalAngle).toFloat() / 100)
            }
            // Elevation falls as the slot index rises (slot 0 gets 6, slot 4 gets 2), so earlier
            // segments are drawn above later ones.
            view.elevation = (6 - position).toFloat()
            view.playAnimation()
        }
    }

    fun setupStickyClick() {
        binding.learnMoreLayout.setOnClickListener {
            val advancedBottomSheetFragment = StickyBottomSheet.instance()
            // If the returned instance is already added to the fragment manager, show is skipped.
            if (!advancedBottomSheetFragment.isAdded) {
                advancedBottomSheetFragment.show(context.supportFragmentManager, "StickyBottomSheet")
            }
        }
    }

    private fun updateOrangePointsVisibility(){
        var shouldShow = false
        // Null entries are skipped. Any type-100 entry makes the extra row visible, and an empty
        // or null list hides it.
        dataInsightObject?.points?.data?.forEach {
            if (it?.type == 100){
                shouldShow = true
            }
            it?.bindPointValue()
        }
        if (shouldShow){
            binding.otherPoint.visibility = View.VISIBLE
        }else{
            binding.otherPoint.visibility = View.GONE
        }
    }

    /**
     * Writes points, with null shown as 0, into the value text of the row for its type. Only type
     * 100 is formatted with toFormattedNumber; the others use plain toString, and any other type
     * is ignored.
     */
    private fun PointsData.bindPointValue(){
        when (type){
            1 -> binding.regularPoint.findViewById<TextView>(R.id.value).text = (points ?: 0).toString()
            2 -> binding.campaignPoint.findViewById<TextView>(R.id.value).text = (points ?: 0).toString()
            3 -> binding.joinFriendPoint.findViewById<TextView>(R.id.value).text = (points ?: 0).toString()
            4 -> binding.advertisingPoint.findViewById<TextView>(R.id.value).text = (points ?: 0).toString()
            100 -> binding.otherPoint.findViewById<TextView>(R.id.value).text = (points ?: 0).toFormattedNumber()
        }
    }

    private fun bindReceiptSummary(){
        binding.titleText.text = getTitle()
        // The formatted count is kept as a string so the same text can be found again inside the
        // subtitle for colouring and 1.5x resizing; a null data object shows 0.
        val totalReceiptScanned = (dataInsightObject?.totalReceiptScanned ?: 0).toFormattedNumber().toString()
        binding.subtitleText.text = context.getString(R.string.data_insight_screen_subtitle, totalReceiptScanned)
        // The styler reads the text already set above, so the subtitle must be assigned before
        // these calls.
        TextStyler.colorPart(binding.subtitleText, binding.subtitleText.text.toString(), totalReceiptScanned, ContextCompat.getColor(context, R.color.redesign_blue))
        TextStyler.resizePart(binding.subtitleText, binding.subtitleText.text.toString(), totalReceiptScanned, 1.5f)
    }

    private fun bindPointsSummary(){
        var totalAngle = 0.0
        var totalPoints = 0
        val points = dataInsightObject?.points
        val list = points?.data

        if (points != null && list != null) {
            // Each known type overwrites a fixed slot: types 1, 2, 4, 3 and 100 go to indices 0 to
            // 4. Slots that are not overwritten keep the item originally at that index.
            var reorderedList = list.toMutableList()
            try {
                list.forEach { item ->
                    when (item?.type) {
                        1 -> reorderedList[0] = item
                        2 -> reorderedList[1] = item
                        4 -> reorderedList[2] = item
                        3 -> reorderedList[3] = item
                        100 -> reorderedList[4] = item
                    }
                }
            } catch (e: Exception) {
                // A slot index past the end of the list throws, for example in a three-item list
                // that holds a type-100 item, and the original order is used instead.
                reorderedList = list.toMutableList()
            }

            reorderedList.forEachIndexed { index, item ->
                if (item != null) {
                    setupPointAnimation(item, index,totalAngle)
                    // The running total is added after the call, so each segment starts from the
                    // sum of the slots before it.
                    totalAngle += item.percentage ?: 0.0
                }
                // Points from every non-null item count toward the total, including types that
                // have no chart slot.
                item?.points?.let { totalPoints += it }
            }
        }

        binding.gainedText.text = context.getString(R.string.data_insight_more_you_gained, totalPoints.toFormattedNumber())
        // The total is enlarged 1.3x and the points word shrunk to 0.8x, each located by its text
        // within the already formatted gained string.
        TextStyler.resizePart(binding.gainedText, binding.gainedText.text.toString(), totalPoints.toFormattedNumber(), 1.3f)
        TextStyler.resizePart(binding.gainedText, binding.gainedText.text.toString(), context.getString(R.string.data_insight_more_you_gained_points_word), 0.8f)
    }

    fun getTitle(): String {
        val text =  context.getString(R.string.data_insight_screen_title, firstName)
        return text
    }
}

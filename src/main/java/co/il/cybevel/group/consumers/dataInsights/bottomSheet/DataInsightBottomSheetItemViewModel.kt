package co.il.cybevel.group.consumers.dataInsights.bottomSheet

import android.graphics.drawable.GradientDrawable
import androidx.core.content.ContextCompat
import co.il.cybevel.group.consumers.databinding.DataInsightBottomSheetItemBinding

/**
 * One row of the sheet: a dot in the points type's colour, its title and its description.
 */
class DataInsightBottomSheetItemViewModel(
    val binding: DataInsightBottomSheetItemBinding,
    val item: DataInsightBottomSheetViewModel.PointsInfo
) {
    init {
        val context = binding.root.context
        // A plain oval is drawn in code, so every row gets its dot without a drawable resource per
        // type.
        binding.image.setImageDrawable(GradientDrawable().apply {
            shape = GradientDrawable.OVAL
            // The size is in pixels and is the drawable's intrinsic size, 48 by 48.
            setSize(48, 48)
            setColor(ContextCompat.getColor(context, item.colorRes))
        })
        binding.title.setText(item.titleRes)
        binding.description.setText(item.descriptionRes)
    }
}

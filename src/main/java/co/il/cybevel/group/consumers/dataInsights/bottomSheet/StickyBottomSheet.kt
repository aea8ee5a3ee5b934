package co.il.cybevel.group.consumers.dataInsights.bottomSheet

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import co.il.cybevel.group.consumers.databinding.DataInsightBottomSheetBinding
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

/**
 * The "learn more" sheet of the points section: one row for each kind of points.
 */
class StickyBottomSheet : BottomSheetDialogFragment() {

    companion object {
        /**
         * The sheet takes no arguments, so plain construction is enough.
         */
        fun instance(): StickyBottomSheet = StickyBottomSheet()
    }

    /**
     * Valid only from onCreateView on.
     */
    private lateinit var binding: DataInsightBottomSheetBinding

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = DataInsightBottomSheetBinding.inflate(inflater, container, false)
        // The view model gets the fragment itself so its close button can dismiss the sheet.
        binding.viewModel = DataInsightBottomSheetViewModel(this, binding)
        // Applied before the view is returned so the sheet first appears already filled.
        binding.executePendingBindings()
        return binding.root
    }
}

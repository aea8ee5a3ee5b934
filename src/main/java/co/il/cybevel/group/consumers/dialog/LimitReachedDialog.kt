/*
 * Shows a bottom-sheet message about monthly gift-order limits, choosing one of two texts and
 * images by whether the limit has been reached. newInstance stores the flag and the two limit
 * counts in the fragment arguments, and bindContent reads them back while the view is being
 * created. Since these arguments carry no screen mode, the base sheet falls back to its
 * full-screen mode. Closing is done only through the close button, which dismisses the fragment.
 */
package co.il.cybevel.group.consumers.dialog

import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.text.HtmlCompat
import app.utils.bundle.withArguments
import co.il.cybevel.group.consumers.R
import co.il.cybevel.group.consumers.databinding.BottomSheetForYouCategoryBinding

class LimitReachedDialog: ScreenModeBottomSheet() {

    companion object {
        private const val ARGS_HAS_REACHED = "args_has_reached"
        private const val KEY_TARGET_GIFT_LIMIT = "TargetGiftMaxOrdersPerMonthLimitValue"
        private const val KEY_FAMILY_LIMIT = "FamilyMaxOrderPerMonthLimit"
        val TAG: String = LimitReachedDialog::class.java.toString()

        /**
         * The clicked view is not used; the call only dismisses the dialog.
         */
        private fun onCloseClick(fragment: LimitReachedDialog, view: View) {
            fragment.dismiss()
        }

        /**
         * The arguments are the only place the three values live, so the dialog must be built here
         * rather than with the bare constructor for bindContent to find them.
         */
        fun newInstance(isReached: Boolean, numberOfMaxRedeemedTargetedGifts: Int, familyMaxOrderPerMonthLimit: Int): LimitReachedDialog =
            LimitReachedDialog().withArguments(
                ARGS_HAS_REACHED to isReached,
                KEY_TARGET_GIFT_LIMIT to numberOfMaxRedeemedTargetedGifts,
                KEY_FAMILY_LIMIT to familyMaxOrderPerMonthLimit
            )
    }

    private lateinit var binding: BottomSheetForYouCategoryBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.DialogStyle)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = BottomSheetForYouCategoryBinding.inflate(inflater, container, false)

        bindContent(binding)

        return binding.root
    }

    override fun onStart() {
        super.onStart()
        // Clears the background of the view's parent so the layout's own background, rather than a
        // filled rectangle behind it, is what shows at the edges.
        val dialogCornersView = requireView().parent as View
        dialogCornersView.setBackgroundColor(Color.TRANSPARENT)
    }

    /**
     * Reads the three arguments, fills the image, title and HTML body for the reached or
     * not-reached case, then sets the font and close handler that both cases share. It needs the
     * arguments from newInstance, because a missing flag reads as false and a missing limit reads
     * as 0.
     */
    private fun bindContent(binding: BottomSheetForYouCategoryBinding) {
        // fields
        val controller = requireArguments()
        val hasReachedTheLimit = controller.getBoolean(ARGS_HAS_REACHED)
        val targetedGiftMonthLimit = controller.getInt(KEY_TARGET_GIFT_LIMIT)
        val familyMonthLimit = controller.getInt(KEY_FAMILY_LIMIT)

        val typeFace = Typeface.createFromAsset(requireActivity().assets, "fonts/Strauss-Regular.ttf")

        if (hasReachedTheLimit) {
            binding.run {
                giftThumbImage.setBackgroundResource(R.drawable.empty_gift)
                titleText.text = getString(R.string.app_gift_bottom_sheet_reached_the_limit_title)
                // The reached text takes the gift limit twice and then the family limit, so gift 3
                // and family 2 format with (3, 3, 2), while the other text formats with (3, 2).
                contentText.text = HtmlCompat.fromHtml(getString(R.string.app_gift_bottom_sheet_reached_the_limit_content, targetedGiftMonthLimit, targetedGiftMonthLimit, familyMonthLimit), HtmlCompat.FROM_HTML_MODE_LEGACY)
            }
        } else {
            binding.run {
                giftThumbImage.setBackgroundResource(R.drawable.full_gift)
                titleText.text = getString(R.string.app_gift_bottom_sheet_not_reached_the_limit_title)
                contentText.text = HtmlCompat.fromHtml(getString(R.string.app_gift_bottom_sheet_not_reached_the_limit_content, targetedGiftMonthLimit, familyMonthLimit), HtmlCompat.FROM_HTML_MODE_LEGACY)
            }
        }
        // The font is applied after the text is set, so both branches get it.
        binding.contentText.typeface = typeFace
        binding.closeButton.setOnClickListener { onCloseClick(this, it) }
    }

    override fun onReset() {
    }
}

/*
 * Wraps BottomSheetDialogFragment so its sheet opens either at nearly full screen height or at the
 * height of its content. onCreate reads the mode from the arguments, onCreateDialog styles the
 * window on newer platforms, and onViewCreated attaches a show listener, so the sheet is only set
 * up once the dialog is showing. At that point onDialogShow sets the peek height, expands the
 * sheet and turns slide events into a 0–1 value for the optional sheetListener. anchorView and
 * sheetListener are plain public fields that callers assign before the dialog is shown.
 */
package co.il.cybevel.group.consumers.dialog

import android.app.Dialog
import android.content.DialogInterface
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.LayerDrawable
import android.os.Build
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.View
import androidx.annotation.RequiresApi
import androidx.core.content.ContextCompat
import app.bundle.DimensionUtils
import co.il.cybevel.group.consumers.R
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import kotlin.math.abs

open class ScreenModeBottomSheet: BottomSheetDialogFragment() {

    companion object {
        const val MODE_FULL_SCREEN = 1
        const val MODE_WRAP_CONTENT = 2

        const val ARGS_SCREEN_MODE = "args_screen_mode"

        /**
         * Companion helper that receives the fragment as a parameter. If the dialog has no
         * design_bottom_sheet view, it returns early and the sheet keeps its default behavior.
         */
        private fun onDialogShow(a: ScreenModeBottomSheet, d: DialogInterface) {
            val sheetContainer = (d as BottomSheetDialog).findViewById<View>(R.id.design_bottom_sheet)
            val sheetBehavior = BottomSheetBehavior.from(sheetContainer ?: return)
            sheetContainer.setBackground (null)
            if (a.screenMode == MODE_FULL_SCREEN) {
                // Full screen: the sheet takes the screen height without the action bar
                val context = a.requireContext()
                // If the theme has no actionBarSize, actionBarHeight returns -1, so a 2000 px
                // screen would yield 2001 here.
                val maxHeight = DimensionUtils.getScreenSize(context).y - a.actionBarHeight()
                sheetBehavior.apply {
                    setPeekHeight(maxHeight)
                }
                a.anchorView?.let {
                    // Sizes the anchor to the same peek height so it matches the sheet in
                    // full-screen mode.
                    it.layoutParams?.height = sheetBehavior.peekHeight
                }
            } else {
                sheetBehavior.setPeekHeight(0)
            }
            sheetBehavior.apply {
                setState(BottomSheetBehavior.STATE_EXPANDED)
                // Skipping the collapsed state means a downward drag moves toward hidden, and
                // reaching STATE_HIDDEN dismisses the fragment below.
                setSkipCollapsed(true)
                setBottomSheetCallback(object: BottomSheetBehavior.BottomSheetCallback() {
                    override fun onStateChanged(bottomSheet: View, newState: Int) {
                        if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                            a.dismiss()
                        }
                    }

                    override fun onSlide(bottomSheet: View, slideOffset: Float) {
                        if (slideOffset.isNaN()) return
                        // The behavior reports offsets from -1 to 1. Full-screen mode reports 1 -
                        // |offset|, so an offset of 0.25 becomes 0.75, while wrap mode passes
                        // |offset| unchanged.
                        if (a.screenMode == ScreenModeBottomSheet.MODE_FULL_SCREEN) {
                            val offset = 1 - abs(slideOffset)
                            a.sheetListener?.onSlide(bottomSheet, offset)
                        } else {
                            val offset = abs(slideOffset)
                            a.sheetListener?.onSlide(bottomSheet, offset)
                        }
                    }
                })
            }
            // Sends an initial value of 1 to the listener once the sheet is shown, so it starts
            // from the fully shown state before any drag.
            a.anchorView?.let { a.sheetListener?.onSlide(it, 1f) }
            // Hands the listener a callback that dismisses the dialog only if it is still showing,
            // and the listener decides when to run it.
            a.sheetListener?.runWhenShown { if (d.isShowing) d.dismiss() }
        }
    }

    interface SheetListener {
        fun onSlide(bottomSheet: View, slideOffset: Float)
        fun runWhenShown(runnable: () -> Unit)
    }

    /**
     * Defaults to full screen whenever the arguments are absent or lack ARGS_SCREEN_MODE.
     */
    private var screenMode = MODE_FULL_SCREEN
    var anchorView: View? = null
    var sheetListener: SheetListener? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let { screenMode = it.getInt(ARGS_SCREEN_MODE, MODE_FULL_SCREEN) }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // The window styling is applied only on API 27 and later, and earlier versions keep the
        // default dialog window.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
            applyWindowStyle(dialog)
        }
        return dialog
    }

    /**
     * The dialog exists by the time onViewCreated runs, which is why the listener is attached from
     * there.
     */
    private fun attachShowListener(){
        dialog?.let { dialog ->
            dialog.setOnShowListener { onDialogShow(this, it) }
        }
    }

    @RequiresApi(Build.VERSION_CODES.M)
    private fun applyWindowStyle(dialog: Dialog) {
        with(dialog) {
            window?.run {
                attributes.windowAnimations = R.style.BottomSheet_DialogAnimation

                val displaymetrics = DisplayMetrics()
                windowManager.defaultDisplay.getMetrics(displaymetrics)

                val top = GradientDrawable()

                val bottom = GradientDrawable().apply {
                    shape = GradientDrawable.RECTANGLE // GradientDrawable.RECTANGLE (default)
                    setColor(ContextCompat.getColor(requireContext(), android.R.color.transparent))
                }

                val layers = arrayOf<Drawable>(top, bottom)

                // Transparent layer below the screen height
                val layerDrawable = LayerDrawable(layers)
                // Pushes the transparent bottom layer down by the full screen height, so it begins
                // at the screen's bottom edge and the top layer fills the area above it.
                layerDrawable.setLayerInsetTop(1, displaymetrics.heightPixels)


                setBackgroundDrawable(layerDrawable)
            }
        }
    }

    /**
     * The typed array is recycled right after the single attribute is read. A value of -1 is
     * returned when the attribute cannot be resolved.
     */
    private fun actionBarHeight(): Int {
        val attrs = intArrayOf(R.attr.actionBarSize)
        val typedArray = requireContext().obtainStyledAttributes(attrs)
        val height = typedArray.getDimensionPixelSize(0, -1)
        typedArray.recycle()
        return height
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        attachShowListener()
    }

    open fun onReset() {
        
    }
}

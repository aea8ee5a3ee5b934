/*
 * Shows a bottom sheet where the user picks a narrow receipt scan, a wide receipt scan or an
 * existing PDF file. On resume it asks ApiService once for the scan configuration. Depending on
 * precheck.scanAllow, it either shows how many scans are left this week or disables all three
 * options and shows the maximum-allowed message. On API 27 and up the dialog window gets a colored
 * layer inset from the top, and once shown the sheet's peek height is set to its full height. A
 * picked PDF opens PdfRenderActivity, while a cancelled pick shows the not-found popup after 500
 * ms.
 */
package co.il.cybevel.group.consumers.fragments.receipt.cam2

import android.app.Activity
import android.app.Dialog
import android.content.DialogInterface
import android.content.Intent
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.LayerDrawable
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.annotation.RequiresApi
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction

import com.google.gson.Gson

import co.il.cybevel.group.consumers.CustomApplication
import co.il.cybevel.group.consumers.R
import co.il.cybevel.group.consumers.activities.receipt.cam2.PdfRenderActivity
import co.il.cybevel.group.consumers.activities.receipt.cam2.ReceiptCamera2ScreenActivity
import co.il.cybevel.group.consumers.api.ApiService
import co.il.cybevel.group.consumers.api.ErrorResponseHandler
import co.il.cybevel.group.consumers.components.PdfScanFileNotFoundErrorPopup
import co.il.cybevel.group.consumers.entities.receipt.ScanReceiptConfiguration
import co.il.cybevel.group.consumers.fonts.FontsExtractor

import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.mint.text.TextStyler

import org.apache.http.Header
import org.json.JSONObject

class CameraBottomSheetFragment : BottomSheetDialogFragment() {
    /**
     * Created in onCreate, which runs before onResume calls fetchConfiguration, so this lateinit
     * is set before its first use.
     */
    private lateinit var restClient: ApiService

    /**
     * Stays null until a response with errorCode 0 parses, and onResume uses null as the cue to
     * fetch again, so a failed or non-zero response leads to a new request on the next resume.
     */
    private var configuration: ScanReceiptConfiguration? = null
    private fun fetchConfiguration() {
        restClient.getScanReceiptMetadata(object :
            ErrorResponseHandler(context, false, true) {
            override fun onSuccess(statusCode: Int, headers: Array<out Header>, responseBody: ByteArray) {
                super.onSuccess(statusCode, headers, responseBody)
                // The body is decoded as UTF-8 and read as a JSON object with an integer errorCode
                // and, on success, a body field holding the configuration.
                val response = String(responseBody, charset = Charsets.UTF_8)
                try {
                    val jsonObject = JSONObject(response)
                    // getInt throws when errorCode is missing or not a number; the empty catch
                    // below absorbs it and leaves configuration null.
                    val errorCode = jsonObject.getInt("errorCode")
                    if (errorCode == 0) {
                        configuration = Gson().fromJson(
                            jsonObject["body"].toString(),
                            ScanReceiptConfiguration::class.java
                        )
                        configuration?.apply {
                            // When scanning is allowed only the header text changes, and the
                            // buttons keep the enabled state from the layout.
                            if (this.precheck.scanAllow) {
                                val userFamilyLeftScansForWeek =
                                    this.precheck.userFamilyLeftScansForWeek

                                // The weekly count is formatted into the header, and then
                                // TextStyler.styleSubstring receives both the full text and the
                                // count's text, for example "3" within the sentence when three
                                // scans remain.
                                requireView().findViewById<TextView>(R.id.whichType).text =
                                    getString(
                                        R.string.app_which_recipt_left_for_week,
                                        userFamilyLeftScansForWeek
                                    )
                                val textView =
                                    requireView().findViewById<TextView>(R.id.whichType)
                                TextStyler.styleSubstring(
                                    textView,
                                    requireView().findViewById<TextView>(R.id.whichType).text.toString(),
                                    userFamilyLeftScansForWeek.toString()
                                )
                            } else {
                                // In the blocked case all three option buttons are disabled and
                                // dimmed to 35% opacity, leaving the close icon as the only active
                                // control.
                                requireView().findViewById<Button>(R.id.narrowButton).isEnabled =
                                    false
                                requireView().findViewById<Button>(R.id.wideButton).isEnabled =
                                    false
                                requireView().findViewById<Button>(R.id.pdfButton).isEnabled =
                                    false

                                requireView().findViewById<Button>(R.id.narrowButton).alpha =
                                    .35f
                                requireView().findViewById<Button>(R.id.wideButton).alpha =
                                    .35f
                                requireView().findViewById<Button>(R.id.pdfButton).alpha =
                                    .35f

                                // Uses the same format-then-style pattern as the allowed branch,
                                // but with the maximum scan count in place of the remaining count.
                                val maxScansAllow = this.precheck.maxScansAllow
                                requireView().findViewById<TextView>(R.id.whichType).text =
                                    getString(
                                        R.string.app_which_recipt_max_allow,
                                        maxScansAllow
                                    )
                                val textView =
                                    requireView().findViewById<TextView>(R.id.whichType)
                                TextStyler.styleSubstring(
                                    textView,
                                    requireView().findViewById<TextView>(R.id.whichType).text.toString(),
                                    maxScansAllow.toString()
                                )

                                // The sub text is filled and made visible only in this branch.
                                requireView().findViewById<TextView>(R.id.whichTypeSubText).setText(
                                    R.string.app_which_recipt_max_allow_until
                                )
                                requireView().findViewById<TextView>(R.id.whichTypeSubText).visibility =
                                    View.VISIBLE
                            }
                        }
                    }
                } catch (e: Exception) {
                }
            }
        })
    }

    private fun attachShowListener() {
        dialog?.setOnShowListener { di -> onDialogShow(di) }
    }

    private fun onDialogShow(di: DialogInterface) {
        val bottomSheetDialog = di as BottomSheetDialog
        // design_bottom_sheet is the Material container that wraps the sheet content; if it is not
        // found, the sheet is left unadjusted.
        val parentLayout =
            bottomSheetDialog.findViewById<View>(R.id.design_bottom_sheet) ?: return
        val behaviour: BottomSheetBehavior<View> = BottomSheetBehavior.from(parentLayout)
        // Clearing the container's background lets the window drawable set in
        // setTransparentBackground show through.
        parentLayout.background = null
        // Setting the peek height to the container's current height opens the sheet at its full
        // content height, and the grandparent requestLayout applies the new peek.
        behaviour.setPeekHeight(parentLayout.height)
        parentLayout.parent?.parent?.requestLayout()
        behaviour.addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
            override fun onStateChanged(bottomSheet: View, newState: Int) {
                // Dragging the sheet fully down dismisses the fragment, so the dialog does not
                // remain open while hidden.
                if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                    dismiss()
                }
            }

            override fun onSlide(bottomSheet: View, slideOffset: Float) {
                // Do nothing.
            }
        })
    }

    /**
     * When CustomApplication.isActive() is false the call is silently skipped and no fragment transaction
     * happens.
     */
    override fun show(manager: FragmentManager, tag: String?) {
        if (CustomApplication.isActive())
            super.show(manager, tag)
    }

    /**
     * When the app is not active this variant returns -1 instead of a transaction id.
     */
    override fun show(transaction: FragmentTransaction, tag: String?): Int {
        if (CustomApplication.isActive())
            return super.show(transaction, tag)
        return -1
    }

    fun reset() {
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        restClient = ApiService(context)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): android.app.Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // The window background layering is applied only on API 27 and above; older versions keep
        // the default dialog background.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
            setTransparentBackground(dialog)
        }
        return dialog
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.strauss_cam2_menu_layout, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        applyTypefaces()
        setupClickListeners()
        attachShowListener()
    }

    override fun onResume() {
        super.onResume()
        // Because it fetches only while configuration is null, returning from the camera after a
        // successful load does not request it again.
        if (configuration == null)
            fetchConfiguration()
    }

    private fun setupClickListeners() {
        requireView().findViewById<Button>(R.id.narrowButton).setOnClickListener { onNarrowClicked(it) }
        requireView().findViewById<Button>(R.id.wideButton).setOnClickListener { onWideClicked(it) }
        requireView().findViewById<Button>(R.id.pdfButton).setOnClickListener { onPdfClicked(it) }
        requireView().findViewById<ImageView>(R.id.closeImage).setOnClickListener { onCloseClicked(it) }
    }

    private fun onNarrowClicked(it: View?) {
        // The boolean passed to the camera activity is the only difference between the narrow and
        // wide options (false here, true for wide); the sheet closes after launching.
        ReceiptCamera2ScreenActivity.start(context, false)
        dismiss()
    }

    private fun onWideClicked(it: View?) {
        ReceiptCamera2ScreenActivity.start(context, true)
        dismiss()
    }

    /**
     * No dismiss here, because the fragment must stay attached to receive the picker result in
     * onActivityResult under pdfRequestCode.
     */
    private fun onPdfClicked(it: View?) {
        val intent =  Intent()
        intent.action = Intent.ACTION_GET_CONTENT
        intent.type = "application/pdf"
        startActivityForResult(intent, pdfRequestCode)
    }

    private fun onCloseClicked(it: View?) {
        dismiss()
    }



    /**
     * Labels get the text typeface and the three option buttons get the button typeface.
     */
    private fun applyTypefaces() {
        val fontsExtractor = FontsExtractor(context)

        requireView().findViewById<TextView>(R.id.whichType).apply { typeface = fontsExtractor.textTypeface() }
        requireView().findViewById<TextView>(R.id.whichTypeSubText).apply { typeface = fontsExtractor.textTypeface() }

        requireView().findViewById<Button>(R.id.narrowButton).apply { typeface = fontsExtractor.buttonTypeface() }
        requireView().findViewById<Button>(R.id.wideButton).apply { typeface = fontsExtractor.buttonTypeface() }
        requireView().findViewById<Button>(R.id.pdfButton).apply { typeface = fontsExtractor.buttonTypeface() }
    }

    @RequiresApi(Build.VERSION_CODES.M)
    private fun setTransparentBackground(dialog: Dialog) {
        // If the dialog has no window, the background is left unchanged.
        dialog.window?.let { window ->
            val displayMetrics = DisplayMetrics().also {
                window.windowManager.defaultDisplay.getMetrics(it)
            }
            // This is the display height in pixels, and it is used as the top inset of the colored
            // layer.
            val deviceWidth = displayMetrics.heightPixels


            val transparentDrawable = GradientDrawable()
            transparentDrawable.shape = GradientDrawable.RECTANGLE
            transparentDrawable.setColor(ContextCompat.getColor(requireContext(), R.color.camera_options_background_color))

            val gradientDrawable = GradientDrawable()
            // Layer 0 is an empty GradientDrawable and layer 1 is the colored rectangle. Insetting
            // layer 1's top by the display height pushes its top edge down by that amount; on a
            // 2000-pixel-tall display, it starts 2000 px below the drawable's top.
            val layers = arrayOf<Drawable>(gradientDrawable, transparentDrawable)
            val inset = LayerDrawable(layers)
            inset.setLayerInsetTop(1, deviceWidth)

            window.setBackgroundDrawable(inset)
        }
    }

    /**
     * Has no delay of its own; the 500 ms wait comes from the postDelayed call in
     * onActivityResult.
     */
    private fun hidePopupDelayed() {
        hidePopup()
    }

    private fun hidePopup() {
        val rootView = requireView().findViewById<RelativeLayout>(R.id.root_view)
        rootView.apply {
            // Finds the popup by its "popup" tag inside root_view and calls show() on it.
            val notFoundPopup = rootView.findViewWithTag<PdfScanFileNotFoundErrorPopup>("popup")
            notFoundPopup.show()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == pdfRequestCode) {
            if (resultCode == Activity.RESULT_OK)  {
                // The sheet is closed and the PDF opened only when both a context and a result
                // intent are present. dismissAllowingStateLoss is used because this callback can
                // arrive while the fragment's state is already saved, and a plain dismiss would
                // throw at that point.
                context?.let { context ->
                    data?.let { data ->
                        dismissAllowingStateLoss()
                        PdfRenderActivity.start(
                            context,
                            null,
                            data.data!!,
                            "camera_selection"
                        )
                    }
                }
            } else {
                // Any non-OK result, such as backing out of the picker, shows the popup 500 ms
                // later on the main thread.
                Handler(Looper.getMainLooper()).postDelayed({
                    hidePopupDelayed()
                }, 500)
            }
        }
    }

    companion object {
        /**
         * Shared by onPdfClicked and onActivityResult, so the picker result is matched to its
         * request only by this value.
         */
        private const val pdfRequestCode = 122
        @JvmField
        val TAG = CameraBottomSheetFragment::class.java.toString()

        @JvmStatic
        fun create(): CameraBottomSheetFragment {
            // Attaches an empty arguments Bundle, so arguments is non-null from the start.
            return CameraBottomSheetFragment().apply {
                arguments = Bundle().apply { }
            }
        }
    }
}

/*
 * Shows a PDF-upload intro before the camera opens and lets the user turn it off. showIfNeeded
 * launches the screen only when a saved preference in the camera_v2 store allows it and a
 * process-wide flag says it has not been shown yet. onOkClicked saves the opt-out if the box is
 * checked, posts the open-camera event and closes the screen.
 */
package co.il.cybevel.group.consumers.activities.receipt.cam2

import android.content.Context
import android.content.Intent
import android.graphics.Paint
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.TextView
import butterknife.ButterKnife
import co.il.cybevel.group.consumers.R
import co.il.cybevel.group.consumers.activities.common.BaseActivity
import co.il.cybevel.group.consumers.core.EventPoster
import app.bundle.PreferenceStore

class PdfIntroActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.strauss_pdf_intro)
        ButterKnife.bind(this)

        updateToolbar(true, getString(R.string.pdf_online_toolbar))

        // ORs the underline flag into each option's existing paint flags, so the other text
        // styling is kept.
        findViewById<TextView>(R.id.option1).paintFlags =
                findViewById<TextView>(R.id.option1).paintFlags or Paint.UNDERLINE_TEXT_FLAG
        findViewById<TextView>(R.id.option2).paintFlags =
                findViewById<TextView>(R.id.option2).paintFlags or Paint.UNDERLINE_TEXT_FLAG

        findViewById<Button>(R.id.button_ok).setOnClickListener { view -> onOkClicked(this, view)}

    }

    private fun onOkClicked(activity : PdfIntroActivity, view : View) {
        val prefs = PreferenceStore(
                activity.getSharedPreferences("camera_v2", Context.MODE_PRIVATE)
        )
        val cbDontShowAgain = activity.findViewById<CheckBox>(R.id.cb_dont_show_again)
        if (cbDontShowAgain.isChecked) {
            // Only a checked box writes false. An unchecked box leaves the stored value alone, so
            // the intro can appear again in a later process.
            prefs.putBoolean(NEW_FEATURE_KEY, false)
        }

        EventPoster.postOpenCamera()
        finish()
    }

    companion object {
        const val NEW_FEATURE_KEY = "UploadNewFeatureKey_n"
        /**
         * Lives in the companion object, so once the intro has been launched it stays set for the
         * rest of the process, until setShownFlag(false) is called.
         */
        private var shown = false

        fun showIfNeeded(context : Context) : Boolean {
            val prefs = PreferenceStore(
                    context.getSharedPreferences("camera_v2", Context.MODE_PRIVATE))
            // Returns true only when it starts the intro. With the preference unset (default true)
            // and shown false, the first call launches the screen and sets shown. A second call in
            // the same process then returns false.
            return if ( prefs.getBoolean(NEW_FEATURE_KEY, true)) {
                if (!isShown()) {
                    setShownFlag(true)
                    val myIntent = Intent(context, PdfIntroActivity::class.java)
                    myIntent.flags = Intent.FLAG_ACTIVITY_SINGLE_TOP
                    context.startActivity(myIntent)
                    true
                } else {
                    false
                }
            } else {
                false
            }
        }

        fun setShownFlag(value : Boolean) {
            shown = value
        }

        fun isShown() : Boolean {
            return shown
        }
    }
}

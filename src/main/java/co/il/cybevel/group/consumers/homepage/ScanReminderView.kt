/*
 * Shows a reminder text with a camera button that opens a deep link and records the
 * "Event_BoxPhoto" analytics event.
 */
package co.il.cybevel.group.consumers.homepage

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageButton
import android.widget.RelativeLayout
import android.widget.TextView
import co.il.cybevel.group.consumers.R
import co.il.cybevel.group.consumers.analytics.TrackingManager
import co.il.cybevel.group.consumers.deeplinks.DeepLinkLauncher
import co.il.cybevel.group.consumers.entities.homepage.ScanReminder

class ScanReminderView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null)
    : RelativeLayout(context, attrs) {

    /**
     * Inflating with attachToRoot true adds the layout to this view and returns this view itself,
     * so root and this are the same view.
     */
    private val root: View = LayoutInflater.from(context).inflate(R.layout.home_page_scan_reminder, this, true)

    fun bind(scanReminder: ScanReminder, deepLink: String) {
        root.findViewById<TextView>(R.id.reminder_text).text = scanReminder.text
        // Each bind replaces the previous click listener, so the button always uses the last deep
        // link passed in.
        root.findViewById<ImageButton>(R.id.camera_button).setOnClickListener {
            DeepLinkLauncher.launch(context, deepLink)
            TrackingManager(context).trackAction("Event_BoxPhoto")
        }
    }

    fun onShown() { }
}

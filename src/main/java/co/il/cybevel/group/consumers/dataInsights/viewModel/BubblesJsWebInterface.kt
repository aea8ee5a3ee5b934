/*
 * Lets JavaScript in a WebView report a summary-circle tap: each call sends a "Data Insights"
 * tracking action whose name ends with the given category id.
 */
package co.il.cybevel.group.consumers.dataInsights.viewModel

import android.content.Context
import android.webkit.JavascriptInterface
import co.il.cybevel.group.consumers.analytics.TrackingManager

class BubblesJsWebInterface
/** Instantiate the interface and set the context  */
internal constructor(val context: Context) {

    @JavascriptInterface
    fun bubbleEvent(categoryId: String) {
        TrackingManager(context).trackActionInCategory("Data Insights", "EVENT_SummaryCircleClick_$categoryId")
    }

}

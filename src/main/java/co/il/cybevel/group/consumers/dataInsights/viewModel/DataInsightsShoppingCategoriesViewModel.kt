package co.il.cybevel.group.consumers.dataInsights.viewModel

import android.annotation.SuppressLint
import android.content.Context
import android.text.TextUtils
import android.view.View
import android.webkit.WebView
import android.webkit.WebViewClient
import co.il.cybevel.group.consumers.dataInsights.ReceiptItemsCategories
import co.il.cybevel.group.consumers.dataInsights.ReceiptItemsCategoriesData
import co.il.cybevel.group.consumers.databinding.DataInsightsShoppingCategoriesBinding

/**
 * Draws the receipt item categories as bubbles in the section's web view: one circle per category
 * in the category's colour, sized by the user's share relative to the largest one. Tapping a
 * bubble reports its category through BubblesJsWebInterface. The progress bar shows until the
 * page has loaded.
 */
class DataInsightsShoppingCategoriesViewModel(
    val context: Context,
    val binding: DataInsightsShoppingCategoriesBinding,
    private val categories: ReceiptItemsCategories?
) {

    init {
        loadBubbles()
    }

    @SuppressLint("SetJavaScriptEnabled", "AddJavascriptInterface")
    private fun loadBubbles() {
        // Null categories or data load nothing and leave the progress bar as it was. Null entries
        // are skipped.
        val data = categories?.data?.filterNotNull() ?: return
        binding.webviewProgress.visibility = View.VISIBLE
        binding.bubblesWebview.apply {
            settings.javaScriptEnabled = true
            // The name "bubbles" must match the object the page's onclick calls,
            // bubbles.bubbleEvent.
            addJavascriptInterface(BubblesJsWebInterface(context), "bubbles")
            webViewClient = object : WebViewClient() {
                // Hides the progress bar whatever the outcome of the load.
                override fun onPageFinished(view: WebView, url: String?) {
                    binding.webviewProgress.visibility = View.GONE
                }
            }
            loadDataWithBaseURL(null, bubblesPage(data), "text/html", "UTF-8", null)
        }
    }

    private fun bubblesPage(data: List<ReceiptItemsCategoriesData>): String {
        // A missing share counts as 0. With no positive share every bubble gets the smallest size.
        val largest = data.maxOfOrNull { it.userPrecentage ?: 0.0 } ?: 0.0
        val page = StringBuilder("<html><head><meta charset=\"utf-8\"></head>" +
                "<body style=\"margin:0;text-align:center;font-family:sans-serif\">")
        data.forEach { category ->
            // 60 to 140 pixels across, the largest share getting the largest bubble.
            val share = if (largest > 0) (category.userPrecentage ?: 0.0) / largest else 0.0
            // E.g. a share half the largest gives 60 + 80 × 0.5 = 100 pixels.
            val size = (60 + 80 * share).toInt()
            // The id goes to the page as a quoted string; a missing id is sent as 0.
            page.append("<div onclick=\"bubbles.bubbleEvent('").append(category.categoryId ?: 0).append("')\"")
                .append(" style=\"display:inline-flex;align-items:center;justify-content:center;margin:4px;")
                .append("border-radius:50%;color:#ffffff;font-size:12px;width:").append(size)
                .append("px;height:").append(size).append("px;background:").append(TextUtils.htmlEncode(category.color))
                .append("\">").append(TextUtils.htmlEncode(category.categoryName ?: "")).append("</div>")
        }
        return page.append("</body></html>").toString()
    }
}

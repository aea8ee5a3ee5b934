/*
 * Shows one promotion in the fragment_news_item layout. newInstance stores either a whole NewsItem
 * or a numeric id in the fragment's arguments. For an id, showItemById fetches the promotion,
 * unwraps the body of the JSON reply and passes it to showItem. showItem fills the image and texts
 * and shows at most one of two link buttons before calling showContent. The private View extension
 * properties at the end look up each view by id on every access.
 */
package co.il.cybevel.group.consumers.promotion

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.bumptech.glide.Glide
import com.google.gson.Gson
import app.links.LinkUtils
import com.common.browser.BrowserUtils
import co.il.cybevel.group.consumers.R
import co.il.cybevel.group.consumers.api.ErrorResponseHandler
import co.il.cybevel.group.consumers.deeplinks.DeepLinkLauncher
import co.il.cybevel.group.consumers.entities.news.NewsItem
import co.il.cybevel.group.consumers.entities.news.PromotionItem
import co.il.cybevel.group.consumers.items.ItemDetailFragment
import android.widget.ImageView
import android.widget.TextView
import org.apache.http.Header
import org.json.JSONObject

class PromotionFragment : ItemDetailFragment<PromotionItem>() {

    companion object {
        /**
         * Builds the fragment with its no-argument constructor and stores a NewsItem under
         * ITEM_OBJECT or an Int under ITEM_ID. Any other type, null included, throws
         * IllegalArgumentException, so no fragment is returned.
         */
        fun newInstance(item: Any): PromotionFragment {
            return PromotionFragment::class.java.newInstance().apply {
                arguments = Bundle().apply {
                    when (item) {
                        is NewsItem -> putParcelable("ITEM_OBJECT", item)
                        is Int -> putInt("ITEM_ID", item)
                        else -> throw IllegalArgumentException("item should be either ${NewsItem::class.java} or Int")
                    }
                }
            }
        }
    }

    override fun showItemById(id: Int) {
        analytics.getPromotion(id, object : ErrorResponseHandler(context, false) {
            override fun onSuccess(statusCode: Int, headers: Array<out Header>?, responseBody: ByteArray?) {
                // A null body is ignored, and the screen stays as it was.
                if (responseBody != null) {
                    val jsonObject = JSONObject(String(responseBody))
                    // JSONObject and getInt throw JSONException if the reply is not JSON or has no
                    // errorCode field.
                    val errorCode = jsonObject.getInt("errorCode")
                    // Only errorCode 0 counts as success; any other code is passed to the base
                    // handler's onSuccess.
                    if (errorCode == 0) {
                        val itemJson = jsonObject.getJSONObject("body").toString()
                        val item = Gson().fromJson<PromotionItem>(itemJson, PromotionItem::class.java)
                        if (item != null) {
                            showItem(item)
                            hasItem = true
                        }
                    } else {
                        super.onSuccess(statusCode, headers, responseBody)
                    }
                }
            }
        })
    }

    override fun showItem(item: PromotionItem) {
        // If the fragment has no view at this point, binding is skipped, but showContent below
        // still runs. Inside apply, context is the View's context, while getString is the
        // fragment's.
        view?.apply {
            // Load the promotion image into the header image view
            val requestManager = Glide.with(context)
            requestManager.load(item.imageUrl).into(news_item_image)
            news_item_image.contentDescription = item.imageAlt

            if (!item.youtubeUrl.isNullOrBlank()) {
                play_icon.visibility = View.VISIBLE
                news_item_image.setOnClickListener { openYoutube(item) }
            } else {
                play_icon.visibility = View.GONE
            }

            news_item_title.text = item.title
            news_item_subtitle.text = item.description
            news_item_description.text = item.longDescription

            // A non-empty desktopLink takes priority over link. The more-info button is shown and
            // news_item_button is hidden. The label is linkTitle if present and the read-more text
            // otherwise; for example, linkTitle "Shop" gives text_with_arrow formatted with
            // "Shop".
            if (!item.desktopLink.isNullOrEmpty()) {
                more_info_button.text = getString(R.string.text_with_arrow, getString(R.string.news_item_read_more))

                if (!item.linkTitle.isNullOrEmpty()) {
                    more_info_button.text = getString(R.string.text_with_arrow, item.linkTitle)
                }

                more_info_button.setOnClickListener { openDesktopLink(item) }
                more_info_button.visibility = View.VISIBLE
                news_item_button.visibility = View.GONE
            } else {
                more_info_button.visibility = View.GONE
                // Without a desktopLink, news_item_button appears only when both linkTitle and
                // link are non-empty; otherwise neither button is shown.
                if (!item.linkTitle.isNullOrEmpty()) {
                    if (!item.link.isNullOrEmpty()) {
                        news_item_button.text = getString(R.string.text_with_arrow, item.linkTitle)
                        news_item_button.contentDescription = getString(R.string.external_link_desc, item.linkTitle)
                        news_item_button.setOnClickListener { openExternalLink(item) }
                        news_item_button.visibility = View.VISIBLE
                    } else {
                        news_item_button.visibility = View.GONE
                    }
                } else {
                    news_item_button.visibility = View.GONE
                }
            }
        }

        showContent()
    }

    /**
     * The openers are View extensions so they use the view's own context. link goes through
     * DeepLinkLauncher, while desktopLink goes to BrowserUtils.
     */
    private fun View.openYoutube(item: PromotionItem) {
        LinkUtils.openUrl(context, item.youtubeUrl, false)
    }

    private fun View.openDesktopLink(item: PromotionItem) {
        BrowserUtils.openUrl(context, item.desktopLink)
    }

    private fun View.openExternalLink(item: PromotionItem) {
        DeepLinkLauncher.launch(context, item.link)
    }

    override fun onItemCleared() { }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_news_item, container, false)
    }
}

// The fragment_news_item views, looked up in the fragment's view.
private val View.news_item_image: ImageView get() = findViewById(R.id.news_item_image)
private val View.play_icon: View get() = findViewById(R.id.play_icon)
private val View.news_item_title: TextView get() = findViewById(R.id.news_item_title)
private val View.news_item_subtitle: TextView get() = findViewById(R.id.news_item_subtitle)
private val View.news_item_description: TextView get() = findViewById(R.id.news_item_description)
private val View.more_info_button: TextView get() = findViewById(R.id.more_info_button)
private val View.news_item_button: TextView get() = findViewById(R.id.news_item_button)

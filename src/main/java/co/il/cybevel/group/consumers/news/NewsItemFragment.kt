/*
 * Shows one news item's details, either from a full NewsItem handed to showItem or by fetching it
 * with showItemById when only an id is known. Both routes end in showItem, which fills image,
 * texts and buttons and then reveals the content. The id route parses a JSON envelope with
 * errorCode and body and passes non-zero codes back to ErrorResponseHandler. Between onStart and
 * onStop the fragment also listens on the EventBus for a sticky OpenCameraEvent, consumes it and
 * hides the activity's progress indicator after a short delay. The companion factory packs either
 * the item or its id into the fragment's arguments.
 */
package co.il.cybevel.group.consumers.news

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.bumptech.glide.Glide
import com.google.gson.Gson
import app.links.LinkUtils
import co.il.cybevel.group.consumers.R
import co.il.cybevel.group.consumers.api.ErrorResponseHandler
import co.il.cybevel.group.consumers.deeplinks.DeepLinkLauncher
import co.il.cybevel.group.consumers.entities.busevents.OpenCameraEvent
import co.il.cybevel.group.consumers.entities.news.NewsItem
import co.il.cybevel.group.consumers.items.ItemDetailFragment
import co.il.cybevel.group.consumers.helpers.ActivityHelper
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.apache.http.Header
import org.json.JSONException
import org.json.JSONObject

/**
 * A fragment representing a single news item detail screen.
 */
class NewsItemFragment : ItemDetailFragment<NewsItem>() {
    /**
     * @see ItemDetailFragment.onDataRefreshed
     */
    fun onDataRefreshed() {
    }

    /**
     * Shows an item's data.
     */
    override fun showItem(item: NewsItem) {
        val layout = view

        // view is null before onCreateView or after the view is destroyed; then no fields are
        // filled, yet showContent still runs.
        if (layout != null) {
            Glide.with(layout.context).load(item.imageUrl).into(layout.findViewById<ImageView>(R.id.news_item_image))
            layout.findViewById<ImageView>(R.id.news_item_image).contentDescription = item.imageAlt
            // The image only becomes a video launcher when a non-blank YouTube URL exists;
            // otherwise it gets no click listener here.
            if (!item.youtubeUrl.isNullOrBlank()) {
                layout.findViewById<ImageView>(R.id.play_icon).visibility = View.VISIBLE
                layout.findViewById<ImageView>(R.id.news_item_image)
                    .setOnClickListener { v -> openVideo(layout, item, v) }
            } else {
                layout.findViewById<ImageView>(R.id.play_icon).visibility = View.GONE
            }
            layout.findViewById<TextView>(R.id.news_item_title).text = item.title
            layout.findViewById<TextView>(R.id.news_item_subtitle).text = item.subtitle
            layout.findViewById<TextView>(R.id.news_item_description).text = item.description
            // The link title is substituted into formatted string resources, once for the visible
            // arrow text and once for the accessibility description.
            layout.findViewById<Button>(R.id.news_item_button).text =
                getString(R.string.text_with_arrow, item.linkTitle)
            layout.findViewById<Button>(R.id.news_item_button).contentDescription =
                getString(R.string.external_link_desc, item.linkTitle)
            layout.findViewById<Button>(R.id.news_item_button)
                .setOnClickListener { v -> onLinkClick(item, layout, v) }
        }

        this.showContent()
    }

    /**
     * Called when a news item id is set instead of a full item.
     */
    override fun showItemById(id: Int) {
        this.analytics.getNews(id, object : ErrorResponseHandler(this.context, false) {
            override fun onSuccess(statusCode: Int, headers: Array<Header?>?, responseBody: ByteArray?) {
                if (responseBody == null) {
                    return
                }

                // Like the list fragment this parse is wrapped, so malformed JSON or a
                // missing errorCode leaves the item unshown.
                try {
                    val resultJson = JSONObject(String(responseBody))
                    // Any non-zero errorCode is handed to the base handler's onSuccess so it can
                    // deal with the error reply; the item is not shown.
                    if (resultJson.getInt("errorCode") != 0) {
                        super.onSuccess(statusCode, headers, responseBody)
                        return
                    }
                    val bodyJson = resultJson.getJSONObject("body")
                    // A null Gson result returns early, leaving hasItem unchanged.
                    val newsItem = Gson().fromJson(bodyJson.toString(), NewsItem::class.java) ?: return
                    showItem(newsItem)
                    // hasItem is set only after showItem has run for a successfully parsed item.
                    hasItem = true
                } catch (e: JSONException) {
                    return
                }
            }
        })
    }

    //region click listeners
    private fun openVideo(layout: View, item: NewsItem, v: View?) {
        LinkUtils.openUrl(layout.context, item.youtubeUrl, false)
    }

    private fun onLinkClick(item: NewsItem, layout: View, v: View?) {
        val link = item.link
        // A news item without a link makes the button do nothing when tapped.
        if (link != null) {
            DeepLinkLauncher.launch(layout.context, link)
        }
    }

    //endregion
    //region lifecycle methods
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_news_item, container, false)
    }

    override fun onStart() {
        super.onStart()
        // Registering in onStart delivers any sticky OpenCameraEvent posted earlier right away, on
        // the main thread as the subscriber requests.
        EventBus.getDefault().register(this)
    }

    override fun onStop() {
        // Unregistering before super.onStop stops event delivery once the fragment is no longer
        // visible.
        EventBus.getDefault().unregister(this)
        super.onStop()
    }
    //endregion

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onOpenCamera(event: OpenCameraEvent?) {
        if (event == null) {
            return
        }

        // Removing the sticky event keeps it from being delivered again on the next onStart or to
        // another subscriber.
        EventBus.getDefault().removeStickyEvent(event)

        val activity = activity as AppCompatActivity
        // The progress indicator is hidden 500 ms later on the main looper; the lambda keeps the
        // activity captured here rather than re-reading it later.
        Handler(Looper.getMainLooper()).postDelayed({ this.hideProgress(activity) }, 500)
    }

    private fun hideProgress(activity: AppCompatActivity) {
        ActivityHelper.hideProgress(activity)
    }

    companion object NewsItemFragmentFactory {
        /**
         * Creates a [NewsItemFragment] instance.
         *
         * @param item A [NewsItem] or it's ID.
         */
        fun create(item: Any): NewsItemFragment {
            // Reflection uses the no-argument constructor; the item travels only through the
            // arguments bundle set below.
            val fragment: NewsItemFragment = NewsItemFragment::class.java.newInstance()

            val extras = Bundle()

            // Only NewsItem and Int are accepted, so passing a Long such as 5L falls to the else
            // branch and throws.
            when (item) {
                is NewsItem -> {
                    extras.putParcelable("ITEM_OBJECT", item)
                }
                is Int -> {
                    extras.putInt("ITEM_ID", item)
                }
                else -> {
                    throw IllegalArgumentException("item should be either ${NewsItem::class.java} or Int")
                }
            }
            fragment.arguments = extras
            return fragment
        }
    }
}

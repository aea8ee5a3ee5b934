/*
 * Binds news items into a list whose rows show an image, a title and a play icon for items with a
 * video link. onBindViewHolder stores each item as the row's tag, and the click listener set in
 * onCreateViewHolder reads that tag back, so a click depends on an earlier bind. A click opens the
 * video link, or else the deep link, or else the news detail screen. It then records a selection
 * event with the item id.
 */
package co.il.cybevel.group.consumers.homepage

import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import app.bundle.bundleOfPairs
import app.bundle.withInt
import app.links.LinkUtils
import com.bumptech.glide.Glide
import co.il.cybevel.group.consumers.R
import co.il.cybevel.group.consumers.analytics.TrackingManager
import co.il.cybevel.group.consumers.entities.homepage.NewsItem
import co.il.cybevel.group.consumers.news.NewsItemActivity
import co.il.cybevel.group.consumers.deeplinks.DeepLinkLauncher
import com.makeramen.roundedimageview.RoundedImageView

class NewsAdapter(private val newsItems: List<NewsItem>) : RecyclerView.Adapter<NewsAdapter.NewsViewHolder>() {

    class NewsViewHolder(val view: View) : RecyclerView.ViewHolder(view)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): NewsViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.home_page_news_item, parent, false)
        /**
         * When the list holds exactly one item, the row spans the full width and the image height
         * wraps its content instead of using the layout's sizes.
         */
        if (itemCount == 1) {
            val itemViewLp = view.layoutParams
            itemViewLp.width = ViewGroup.LayoutParams.MATCH_PARENT
            itemViewLp.height = ViewGroup.LayoutParams.WRAP_CONTENT
            view.layoutParams = itemViewLp

            val ivImageLp = view.findViewById<RoundedImageView>(R.id.news_item_image).layoutParams
            ivImageLp.height = ViewGroup.LayoutParams.WRAP_CONTENT
        }

        view.setOnClickListener { onItemClick(view, it) }

        return NewsViewHolder(view)
    }

    private fun onItemClick(view: View, it: View) {
        val newsItem = view.tag as NewsItem
        if (!newsItem.youtubeUrl.isNullOrBlank()) {
            LinkUtils.openUrl(view.context, newsItem.youtubeUrl, false)
        } else if(!newsItem.deepLink.isNullOrEmpty()) {

                // The check uses isNullOrEmpty, so a deep link made only of whitespace still takes
                // this branch. The cast requires the row's context to be a FragmentActivity,
                // otherwise it throws ClassCastException.
                DeepLinkLauncher(view.context as FragmentActivity).handleDeepLink(Uri.parse(newsItem.deepLink))
        }else {
            NewsItemActivity.launch(view.context, newsItem.id)
        }
        // Tracking runs after whichever branch opened the content.
        TrackingManager(view.context).trackActionWithParams("Event_NewsSelection", bundleOfPairs("NewsId".withInt(newsItem.id)))
    }

    override fun getItemCount(): Int {
        return newsItems.size
    }

    override fun onBindViewHolder(holder: NewsViewHolder, position: Int) {
        val itemView = holder.view
        val news = newsItems[position]

        // The scale type is set only here, so with a single item the image keeps the scale type
        // from the layout.
        if (itemCount != 1) {
            // crop the image when the list shows more than one item
            itemView.findViewById<RoundedImageView>(R.id.news_item_image).scaleType = ImageView.ScaleType.CENTER_CROP
        }

        Glide.with(holder.view.context)
                .load(news.imageUrl)
                .into(itemView.findViewById<RoundedImageView>(R.id.news_item_image))

        itemView.findViewById<RoundedImageView>(R.id.news_item_image).contentDescription = news.imageAlt

        itemView.findViewById<TextView>(R.id.news_item_text).text = news.title

        // Both branches set the visibility because a recycled row keeps the state of the item it
        // showed before.
        if (news.youtubeUrl.isNullOrBlank()) {
            itemView.findViewById<ImageView>(R.id.play_icon).visibility = View.GONE
        } else {
            itemView.findViewById<ImageView>(R.id.play_icon).visibility = View.VISIBLE
        }

        itemView.tag = news
    }
}

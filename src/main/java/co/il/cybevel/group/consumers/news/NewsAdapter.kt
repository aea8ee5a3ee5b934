/*
 * Turns a fixed list of NewsItem values into news_item rows for a RecyclerView. Click listeners
 * are attached once per inflated row in onCreateViewHolder, and each bind stores the current item
 * in the row's tag, so a recycled row's listeners always act on whatever item was last bound to
 * it. Title and image clicks play the item's YouTube link when it has one and otherwise open
 * NewsItemActivity. The more-info button always opens NewsItemActivity.
 */
package co.il.cybevel.group.consumers.news

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import app.links.LinkUtils
import co.il.cybevel.group.consumers.R
import co.il.cybevel.group.consumers.entities.news.NewsItem

/**
 * An adapter for news items.
 */
class NewsAdapter(private val news: List<NewsItem>) : RecyclerView.Adapter<NewsAdapter.NewsViewHolder>() {

    /**
     * A view holder for news (news) items.
     */
    class NewsViewHolder(val view: View) : RecyclerView.ViewHolder(view)

    /**
     * @see RecyclerView.Adapter.onCreateViewHolder
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): NewsViewHolder {
        val view: View = LayoutInflater.from(parent.context).inflate(R.layout.news_item, parent, false)
        val titleView: TextView = view.findViewById(R.id.news_item_title)
        /**
         * The listeners capture the row view, not an item, and read the item from view.tag at
         * click time, which onBindViewHolder sets.
         */
        titleView.setOnClickListener { v -> onTitleClick(view, v) }
        val imageView: ImageView = view.findViewById(R.id.news_item_image)
        imageView.setOnClickListener { v -> onImageClick(view, v) }
        val moreInfoButton: Button = view.findViewById(R.id.more_info_button)
        moreInfoButton.setOnClickListener { v -> onMoreInfoClick(view, v) }
        return NewsViewHolder(view)
    }

    /**
     * @see RecyclerView.Adapter.onBindViewHolder
     */
    override fun onBindViewHolder(holder: NewsViewHolder, position: Int) {
        val item = news[position]
        val view = holder.view
        view.findViewById<TextView>(R.id.news_item_title).text = item.title
        val imageView = view.findViewById<ImageView>(R.id.news_item_image)
        Glide.with(view.context).load(item.imageUrl).into(imageView)
        view.findViewById<ImageView>(R.id.news_item_image).contentDescription = item.imageAlt
        // Both branches set visibility because rows are recycled: a row that showed a video item
        // keeps a visible play icon unless a later bind hides it.
        if (!item.youtubeUrl.isNullOrBlank()) {
            view.findViewById<ImageView>(R.id.play_icon).visibility = View.VISIBLE
        } else {
            view.findViewById<ImageView>(R.id.play_icon).visibility = View.GONE
        }
        // The click handlers above depend on this tag being the item for the current position.
        view.tag = item
    }

    //region click listeners
    private fun onTitleClick(view: View, v: View?) {
        val item = view.tag as NewsItem
        // A null or blank youtubeUrl counts as "no video" and falls back to the detail screen,
        // matching the play-icon rule in binding.
        if (item.youtubeUrl.isNullOrBlank()) {
            NewsItemActivity.launch(view.context, item)
        } else {
            LinkUtils.openUrl(view.context, item.youtubeUrl, false)
        }
    }

    private fun onImageClick(view: View, v: View?) {
        val item = view.tag as NewsItem
        if (item.youtubeUrl.isNullOrBlank()) {
            NewsItemActivity.launch(view.context, item)
        } else {
            LinkUtils.openUrl(view.context, item.youtubeUrl, false)
        }
    }

    private fun onMoreInfoClick(view: View, v: View?) {
        NewsItemActivity.launch(view.context, view.tag as NewsItem)
    }

    //endregion

    override fun getItemCount(): Int {
        // The list is fixed at construction, so the count never changes for the adapter's
        // lifetime.
        return this.news.size
    }
}

/*
 * Shows promotions, which are NewsItem objects, using the news row layout. Each row gets an image,
 * a title and a play icon when a video link exists, and stores the promotion as the tag that the
 * click handler reads. A click picks its target from displayAsInnerPage and the video and deep
 * links. It then always records a selection event with the promotion id.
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
import co.il.cybevel.group.consumers.promotion.PromotionItemActivity
import co.il.cybevel.group.consumers.deeplinks.DeepLinkLauncher
import com.makeramen.roundedimageview.RoundedImageView

class PromotionAdapter(private val promotions: List<NewsItem>) : RecyclerView.Adapter<PromotionAdapter.PromotionViewHolder>() {

    class PromotionViewHolder(val view: View) : RecyclerView.ViewHolder(view)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PromotionViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.home_page_news_item, parent, false)
        /**
         * Exactly one promotion makes the row full width with a wrap-content image height.
         */
        if (itemCount == 1) {
            val itemViewLp = view.layoutParams
            itemViewLp.width = ViewGroup.LayoutParams.MATCH_PARENT
            itemViewLp.height = ViewGroup.LayoutParams.WRAP_CONTENT
            view.layoutParams = itemViewLp

            val ivImageLp = view.findViewById<RoundedImageView>(R.id.news_item_image).layoutParams
            ivImageLp.height = ViewGroup.LayoutParams.WRAP_CONTENT
        }

        view.setOnClickListener { onPromotionClick(view, it) }

        return PromotionViewHolder(view)
    }

    private fun onPromotionClick(view: View, it: View) {
        val promotionItem = view.tag as NewsItem
        // The flag is nullable, so both null and false fall through to the deep link branch. For
        // example, displayAsInnerPage true with a blank video link opens PromotionItemActivity
        // with the item id.
        if(promotionItem.displayAsInnerPage == true) {
            if (!promotionItem.youtubeUrl.isNullOrBlank()) {
                LinkUtils.openUrl(view.context, promotionItem.youtubeUrl, false)
            } else {
                PromotionItemActivity.start(view.context, promotionItem.id)
            }
        }else{
            // Without a deep link nothing is opened here, yet the tracking call below still runs.
            // The cast requires a FragmentActivity context.
            if(!promotionItem.deepLink.isNullOrEmpty()) {
                DeepLinkLauncher(view.context as FragmentActivity).handleDeepLink(Uri.parse(promotionItem.deepLink))

            }

        }
        TrackingManager(view.context).trackActionWithParams("Event_PromoSelection", bundleOfPairs("PromoId".withInt(promotionItem.id)))
    }

    override fun getItemCount(): Int {
        return promotions.size
    }

    override fun onBindViewHolder(holder: PromotionViewHolder, position: Int) {
        val itemView = holder.view
        val promotion = promotions[position]

        // Left unset for a single promotion, so that image keeps the scale type from the layout.
        if (itemCount != 1) {
            // crop the image when the list shows more than one item
            itemView.findViewById<RoundedImageView>(R.id.news_item_image).scaleType = ImageView.ScaleType.CENTER_CROP
        }

        Glide.with(holder.view.context)
                .load(promotion.imageUrl)
                .into(itemView.findViewById<RoundedImageView>(R.id.news_item_image))

        itemView.findViewById<RoundedImageView>(R.id.news_item_image).contentDescription = promotion.imageAlt

        itemView.findViewById<TextView>(R.id.news_item_text).text = promotion.title

        // Visibility is set in both branches so a recycled row does not keep the play icon of a
        // previous promotion.
        if (promotion.youtubeUrl.isNullOrBlank()) {
            itemView.findViewById<ImageView>(R.id.play_icon).visibility = View.GONE
        } else {
            itemView.findViewById<ImageView>(R.id.play_icon).visibility = View.VISIBLE
        }

        itemView.tag = promotion
    }
}

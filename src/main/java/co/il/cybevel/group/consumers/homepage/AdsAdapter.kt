/*
 * Shows home-page ad cards in a RecyclerView over a fixed list of AdsItem. onCreateViewHolder
 * inflates a card and attaches one click listener to it. onBindViewHolder fills the card and
 * stores the bound AdsItem in the view's tag. The listener reads that tag when clicked, so a
 * recycled card always acts on the ad it currently shows. A click opens the questionnaire screen
 * when the ad has both a video URL and a questionnaire id, opens the video screen when it has only
 * a video URL, and does nothing otherwise.
 */
package co.il.cybevel.group.consumers.homepage

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import co.il.cybevel.group.consumers.R
import co.il.cybevel.group.consumers.ads.QuestionnaireActivity
import co.il.cybevel.group.consumers.ads.YoutubeActivity
import co.il.cybevel.group.consumers.entities.homepage.AdsItem
import com.airbnb.lottie.LottieAnimationView
import com.makeramen.roundedimageview.RoundedImageView

class AdsAdapter(private val ads: List<AdsItem>) : RecyclerView.Adapter<AdsAdapter.AdViewHolder>() {
    class AdViewHolder(val view: View) : RecyclerView.ViewHolder(view)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AdViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        val view = layoutInflater.inflate(R.layout.home_page_ads_item, parent, false)

        /**
         * With exactly one ad in the list, the card is stretched to the parent's full width
         * instead of its layout width; itemCount is the list size here.
         */
        if (itemCount == 1) {
            val params = view.layoutParams
            params.width = ViewGroup.LayoutParams.MATCH_PARENT
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT
            view.layoutParams = params
        }

        view.setOnClickListener {
            val adsItem = it.tag as AdsItem
            if (adsItem.videoUrl != null) {
                if (adsItem.questionnaireId != null) {
                    QuestionnaireActivity.launch(it.context, adsItem.id)
                } else {
                    YoutubeActivity.launch(it.context, adsItem.videoUrl, adsItem.id)
                }
            }
        }

        return AdViewHolder(view)
    }

    override fun onBindViewHolder(holder: AdViewHolder, position: Int) {
        val itemView = holder.view
        val adsItem = ads[position]

        Glide.with(holder.view.context)
            .load(adsItem.imageUrl)
            .into(itemView.findViewById<RoundedImageView>(R.id.item_image))
        itemView.findViewById<TextView>(R.id.ads_item_text).text = adsItem.name
        itemView.findViewById<TextView>(R.id.ads_item_duration).text = adsItem.videoTime
        // INVISIBLE rather than GONE keeps the duration label's space, so cards with and without a
        // duration keep the same layout.
        if(adsItem.videoTime != null)
        {
            itemView.findViewById<TextView>(R.id.ads_item_duration).visibility = View.VISIBLE
        }
        else
        {
            itemView.findViewById<TextView>(R.id.ads_item_duration).visibility = View.INVISIBLE
        }
        if (adsItem.videoUrl.isNullOrBlank()) {
            itemView.findViewById<LottieAnimationView>(R.id.lottie_play).visibility = View.GONE
        } else {
            itemView.findViewById<LottieAnimationView>(R.id.lottie_play).visibility = View.VISIBLE
            // Progress 1 puts the play animation on its last frame, so it shows as a still icon
            // rather than playing.
            itemView.findViewById<LottieAnimationView>(R.id.lottie_play).progress = 1F
        }
        itemView.tag = adsItem
    }

    override fun getItemCount(): Int = ads.size
}

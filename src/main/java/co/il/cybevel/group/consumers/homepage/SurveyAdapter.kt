/*
 * Shows survey cards in a RecyclerView over a fixed list of SurveyDto, filling each card with an
 * image and a title and storing the survey in the card's tag. The click listener is attached once
 * per card and reads that tag, so a recycled card opens the survey it currently shows in
 * SurveyActivity.
 */
package co.il.cybevel.group.consumers.homepage

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import co.il.cybevel.group.consumers.R
import co.il.cybevel.group.consumers.entities.survey.SurveyDto
import co.il.cybevel.group.consumers.survey.SurveyActivity
import com.makeramen.roundedimageview.RoundedImageView

class SurveyAdapter(private val items: List<SurveyDto>)
    : RecyclerView.Adapter<SurveyAdapter.SurveyViewHolder>() {
    class SurveyViewHolder(val view: View) : RecyclerView.ViewHolder(view)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SurveyViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        val view = layoutInflater.inflate(R.layout.home_page_survey_item, parent, false)

        /**
         * With exactly one survey in the list, the card spans the parent's full width; itemCount
         * is the list size here.
         */
        if (itemCount == 1) {
            val params = view.layoutParams
            params.width = ViewGroup.LayoutParams.MATCH_PARENT
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT
            view.layoutParams = params
        }

        view.setOnClickListener {
            val survey = it.tag as SurveyDto
            val launcher = SurveyActivity
            launcher.launchWithSurvey(it.context, survey)
        }

        return SurveyViewHolder(view)
    }

    override fun onBindViewHolder(holder: SurveyViewHolder, position: Int) {
        val itemView = holder.view
        val survey = items[position]

        Glide.with(holder.view.context)
            .load(survey.imageUrl)
            .into(itemView.findViewById<RoundedImageView>(R.id.item_image))
        itemView.findViewById<TextView>(R.id.ads_item_text).text = survey.title
        // Read back by the click listener, so it must be set on every bind to match the card's
        // position.
        itemView.tag = survey
    }

    override fun getItemCount(): Int = items.size
}

/*
 * Shows the survey section as a horizontal list backed by SurveyAdapter and plays a Lottie
 * animation once. bindItems stores the list, wires up the adapter, styles the title and hides the
 * whole section when the list is empty. playAnimation may be called any number of times, but only
 * the first call on a given view starts the animation.
 */
package co.il.cybevel.group.consumers.homepage

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import co.il.cybevel.group.consumers.R
import co.il.cybevel.group.consumers.entities.survey.SurveyDto
import co.il.cybevel.group.consumers.fonts.FontsExtractor
import com.airbnb.lottie.LottieAnimationView
import com.mint.text.TextStyler

class SurveyView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null)
    : HomePageSectionView<SurveyDto>(R.layout.home_page_survey, context, attrs) {

    private lateinit var items: List<SurveyDto>
    private var animationPlayed = false

    companion object {
        const val TAG = "SurveyView"
    }

    override fun bindItems(items: List<SurveyDto>) {
        this.items = items
        val surveyRecyclerView = view.findViewById<RecyclerView>(R.id.recycler_view)
        val linearLayoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        surveyRecyclerView.layoutManager = linearLayoutManager
        surveyRecyclerView.adapter = SurveyAdapter(this.items)
        // A zero change duration makes item change updates appear without a fade.
        surveyRecyclerView.itemAnimator?.setChangeDuration(0L)
        // The regular typeface is set on the whole title first; TextStyler then gets the title
        // text, the bold part from a string resource and the bold typeface.
        view.findViewById<TextView>(R.id.title_text).typeface = FontsExtractor(context).regularTypeface()
        TextStyler.style(
            view.findViewById(R.id.title_text),
            view.findViewById<TextView>(R.id.title_text).text.toString(),
            context.getString(R.string.survey_card_title_bold_title),
            FontsExtractor(context).boldTypeface()
        )
        if(this.items.isEmpty()){
            visibility = View.GONE
        }
    }

    fun playAnimation() {
        if (!animationPlayed) {
            view.findViewById<LottieAnimationView>(R.id.survey_lottie).playAnimation()
            animationPlayed = true
        }
    }

    override fun onReset() { }
}

/*
 * Intro screen for one survey: it shows the survey's title and image and starts the survey when
 * the button is pressed. The survey comes from the arguments (newInstance) or, when only an id was
 * given, from analytics.getSurvey, called in onResume while survey is unset. Both server replies
 * are parsed as JSON, and only an errorCode of 0 has its body converted with Gson. A successful
 * start opens SurveyWebViewActivity and finishes the host activity; a failed fetch closes the host
 * activity.
 */
package co.il.cybevel.group.consumers.survey

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import butterknife.ButterKnife
import co.il.cybevel.group.consumers.R
import co.il.cybevel.group.consumers.api.ErrorResponseHandler
import co.il.cybevel.group.consumers.entities.survey.StartSurveyResponse
import co.il.cybevel.group.consumers.entities.survey.SurveyDto
import co.il.cybevel.group.consumers.fragments.common.BaseFragment
import org.apache.http.Header
import org.json.JSONObject

class SurveyIntroFragment: BaseFragment() {

    companion object {
        const val TAG = "SurveyIntroFragment"
        private const val ARG_SID = "args_sid"
        private const val ARG_SURVEY = "args_survey"

        /**
         * The arguments hold only the id, so onResume later fetches the survey.
         */
        fun newInstanceById(surveyId: Int): Fragment {
            val fragment = SurveyIntroFragment()
            val args = Bundle()
            args.putInt(ARG_SID, surveyId)
            fragment.arguments = args
            return fragment
        }

        /**
         * The id is stored as well, because the requests use the surveyId field rather than
         * survey.id.
         */
        fun newInstance(survey: SurveyDto): Fragment {
            val fragment = SurveyIntroFragment()
            val args = Bundle()
            args.putInt(ARG_SID, survey.id)
            args.putParcelable(ARG_SURVEY, survey)
            fragment.arguments = args
            return fragment
        }
    }

    //---------------------------------------------------------------------------------------
    //    CODE BEHIND
    //---------------------------------------------------------------------------------------

    private var surveyId: Int = 0
    /**
     * Set in onCreate from the arguments or later by fetchSurvey; the isInitialized checks in
     * onResume and onViewCreated choose which path fills the screen.
     */
    private lateinit var survey: SurveyDto

    /**
     * A reply with errorCode 0 sets survey from its body and fills the views; other codes leave
     * the screen unfilled.
     */
    private fun fetchSurvey() {
        analytics.getSurvey(
            surveyId,
            object : ErrorResponseHandler(this.context) {
                override fun onSuccess(
                    statusCode: Int,
                    headers: Array<out Header>,
                    response: ByteArray) {

                    super.onSuccess(statusCode, headers, response)

                    val responseString = String(response, Charsets.UTF_8)

                    try {
                        val json = JSONObject(responseString)
                        // getInt throws when errorCode is missing or not a number; that and any
                        // parse error are caught below and leave the screen unchanged.
                        val errorCode = json.getInt("errorCode")

                        if (errorCode == 0) {
                            val body = json.getJSONObject("body")
                            val bodyString = body.toString()
                            val gson = com.google.gson.Gson()
                            // The body object is turned back into a string so Gson can map it onto
                            // SurveyDto.
                            survey = gson.fromJson(bodyString, SurveyDto::class.java)

                            // Fills the views now that survey is set, which covers the by-id path
                            // that onViewCreated skipped.
                            populateViews()
                        }
                    } catch (e: Exception) {
                    }
                }

                override fun onFailure(
                    statusCode: Int,
                    headers: Array<out Header>?,
                    errorResponse: ByteArray?,
                    e: Throwable?) {

                    super.onFailure(statusCode, headers, errorResponse, e)
                    // A transport failure closes the hosting activity. activity is null
                    // once the fragment is detached, and then nothing happens.
                    activity?.finish()
            }})
    }

    /**
     * Asks the server to start surveyId; the reply body becomes a StartSurveyResponse that is
     * handed to the web view screen.
     */
    private fun startSurvey() {
        analytics.startSurvey(
            surveyId,
            object : ErrorResponseHandler(this.context) {
                override fun onSuccess(
                    statusCode: Int,
                    headers: Array<out Header>,
                    response: ByteArray) {

                    super.onSuccess(statusCode, headers, response)
                    val responseString = String(response, Charsets.UTF_8)
                    try {
                        val json = JSONObject(responseString)
                        val errorCode = json.getInt("errorCode")

                        if (errorCode == 0) {
                            val body = json.getJSONObject("body")
                            val bodyString = body.toString()
                            val gson = com.google.gson.Gson()
                            val startSurveyResponse = gson.fromJson(bodyString, StartSurveyResponse::class.java)
                            // Copies this fragment's id into the response, so the next screen gets
                            // the same id that was requested.
                            startSurveyResponse.surveyId = surveyId

                            // Skipped when the fragment has no context by the time the reply
                            // arrives.
                            context?.let {
                                // Reads survey.title; the start button that leads here is wired
                                // only in populateViews, after survey is set.
                                SurveyWebViewActivity.launch(it, startSurveyResponse, survey.title)
                                activity?.finish()
                            }

                        }
                    } catch (e: Exception) {
                    }
                }
            })
    }

    /**
     * Needs both the view and survey. It is called from onViewCreated on the arguments path and
     * from fetchSurvey's success on the fetch path.
     */
    private fun populateViews() {
        requireView().findViewById<TextView>(R.id.survey_title).text = this.survey.title

        com.bumptech.glide.Glide.with(context)
            .load(this.survey.imageUrl)
            .into(requireView().findViewById<ImageView>(R.id.item_image))

        // Until this runs, the start button has no listener, so pressing it does nothing before
        // the survey is known.
        requireView().findViewById<Button>(R.id.to_survey_button).setOnClickListener {
            startSurvey()
        }
    }

    //---------------------------------------------------------------------------------------
    //    Lifecycle
    //---------------------------------------------------------------------------------------

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val args = arguments
        if (args != null) {
            // Bundle.getInt returns 0 when the key is absent.
            surveyId = args.getInt(ARG_SID)

            // Only instances made with newInstance carry a survey here; by-id instances leave it
            // unset for onResume to fetch.
            args.getParcelable<SurveyDto>(ARG_SURVEY)?.apply {
                survey = this
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?): View? {

        // attachToRoot is false because the fragment manager attaches the returned view itself.
        val view = inflater.inflate(R.layout.app_survey_intro_layout, container, false)

        ButterKnife.bind(this, view)
        setupToolbar(true, getString(R.string.survey_card_toolbar))

        return view
    }

    override fun onResume() {
        super.onResume()
        // Issues a new fetch on each resume until one has set survey.
        if (!::survey.isInitialized) {
            fetchSurvey()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // On the fetch path survey is still unset here, and fetchSurvey calls populateViews itself
        // when the reply arrives.
        if (::survey.isInitialized) {
            populateViews()
        }
    }
}

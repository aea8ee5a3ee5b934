/*
 * Runs an ad's questionnaire screen: it loads the ad by id, then shows an intro fragment when the
 * ad has a questionnaire, or hands off to YoutubeActivity when it does not. The intro reports back
 * through submitInteraction, which loads the questionnaire and posts the interaction update. Once
 * InteractionUpdateHandler succeeds, the first unanswered question is shown after a delay. Each
 * answer goes through submitAnswer and AnswerSubmitHandler, which mark the answer, wait the time
 * the server gives and then open the finish screen or advance questionIndex. Delayed steps share
 * the activity's handler and are replayed from questionPending and pendingAnswerStep after a
 * pause.
 */
package co.il.cybevel.group.consumers.ads

import android.animation.ObjectAnimator
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.Menu
import android.view.View
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.fragment.app.Fragment
import butterknife.ButterKnife
import com.daimajia.androidanimations.library.Techniques
import com.daimajia.androidanimations.library.YoYo
import com.google.gson.Gson
import co.il.cybevel.group.consumers.R
import co.il.cybevel.group.consumers.activities.common.BaseActivity
import co.il.cybevel.group.consumers.api.ErrorResponseHandler
import co.il.cybevel.group.consumers.components.ProgressBarView
import co.il.cybevel.group.consumers.entities.ads.AdvertisingDto
import co.il.cybevel.group.consumers.entities.ads.Answer
import co.il.cybevel.group.consumers.entities.ads.AnswerItemRequest
import co.il.cybevel.group.consumers.entities.ads.AnswerRequest
import co.il.cybevel.group.consumers.entities.ads.Questionnaire
import co.il.cybevel.group.consumers.entities.ads.QuestionnaireAnswerResponse
import co.il.cybevel.group.consumers.entities.ads.UpdateAdvertisingInteractionRequest
import org.apache.http.Header
import org.json.JSONException
import org.json.JSONObject

/**
 * Serves as the AnswerListener for the question fragments and as the InteractionListener for the
 * intro fragment.
 */
class QuestionnaireActivity : BaseActivity(), AnswerListener, InteractionListener {

    private lateinit var questionnaire: Questionnaire
    private lateinit var advertisingDto: AdvertisingDto
    /**
     * Set from the getQuestionnaire result; while it is false, the private submitInteraction turns
     * a finished interaction into a not-completed one and closes the screen.
     */
    private var videoWatched = false
    /**
     * Position in questionnaire.questions of the question on screen; showCurrentQuestion moves it
     * past answered questions and showAnswerResult advances it by one.
     */
    private var questionIndex = 0
    /**
     * Stays -1 when the launch intent carries no id.
     */
    private var advertisingId: Int = -1

    /**
     * Set when the delayed first question is scheduled and cleared once it is shown, so onResume
     * can show it if onPause removed the callback.
     */
    private var questionPending = false
    private var pendingAnswerStep: Runnable? = null
    /**
     * A Handler built with no looper binds to the creating thread's looper, here the main thread,
     * so posted steps run on the UI thread.
     */
    private val handler = Handler()

    companion object {
        private val EXTRA_AD_ID = "extra_ad_id"
        // Only the ad id travels in the intent; the ad itself is fetched in onResume.
        fun launch(context: Context, advertisingId: Int) {
            val i = Intent(context, QuestionnaireActivity::class.java)
            i.putExtra(EXTRA_AD_ID, advertisingId)
            context.startActivity(i)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        advertisingId = intent.getIntExtra(EXTRA_AD_ID, -1)
        setContentView(R.layout.app_ads_questionnaire_layout)
        ButterKnife.bind(this)
        setupViews()
        updateToolbar(true, getString(R.string.ads_questionnaire_title))
    }

    override fun onResume() {
        super.onResume()
        // The ad is fetched once per instance; later resumes reuse the parsed dto.
        if (!this::advertisingDto.isInitialized) fetchAdvertising()
        if (questionPending) showCurrentQuestion()
        // A delayed answer-result step removed by onPause is run here on return.
        pendingAnswerStep?.run()
    }

    override fun onPause() {
        // Drops the pending delayed first-question and answer-result callbacks so they never run
        // while paused. onResume replays them through questionPending and pendingAnswerStep.
        handler.removeCallbacksAndMessages(null)
        super.onPause()
    }

    /**
     * Returning false keeps the options menu from being shown.
     */
    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        return false
    }

    private fun showAdvertisingContent() {
        findViewById<ProgressBarView>(R.id.loading_progress).visibility = View.INVISIBLE
        // Ads without a questionnaire go straight to the video player, and this screen closes.
        if (advertisingDto.questionnaireId != null) {
            replaceFragment(AdsIntroFragment.newInstance(advertisingDto), "AdsIntroFragment", false)
        } else {
            YoutubeActivity.launch(this, advertisingDto.videoUrl, advertisingDto.id)
            finish()
        }
    }

    private fun showCurrentQuestion() {
        // skip the questions that already have an answer
        for (q in 0..questionnaire.questions.size - 1) {
            // Each answered question adds one to the current questionIndex; e.g. with 5 questions,
            // the first 2 answered and an index of 0, the index becomes 2 and the third question
            // is shown.
            if (questionnaire.questions[q].userAnswer != null) {
                questionIndex++
            }
        }

        // Progress animates to the answered share, e.g. 2 of 5 gives 40 percent, after
        // animateProgress's default 1000 ms delay.
        animateProgress(questionIndex)
        replaceFragment(QuestionInlineFragment.newInstance(
                questionnaire.questions[questionIndex],
                questionIndex, questionnaire.questions.size), "QuestionInlineFragment", false)

        YoYo.with(Techniques.SlideInDown)
                .duration(400)
                .interpolate(AdsHelper.interpolator)
                .playOn(findViewById<LinearLayout>(R.id.questions_progress_container))
        // Cleared only after the fragment is replaced, so a pause before this point leaves it set
        // for onResume.
        questionPending = false
    }

    fun setupViews() {
        applyDefaultTypeface(window.decorView.rootView)
        findViewById<TextView>(R.id.pager_indicator_title).typeface = typefaceManager.titleTypeface()
    }

    private fun fetchAdvertising() {
        apiClient.getAdvertising(advertisingId, object : ErrorResponseHandler(this, false, false) {

            override fun onSuccess(statusCode: Int, headers: Array<out Header>, response: ByteArray) {
                val body = String(response)
                try {
                    val jObjResponse = JSONObject(body)
                    // A missing errorCode or body field throws and ends up in the catch below.
                    val errorCode = jObjResponse.getInt("errorCode")
                    // A non-zero errorCode hides the loading indicator and is passed to the default
                    // error handling.
                    if (errorCode == 0) {
                        val jObjBody = jObjResponse.getJSONObject("body")
                        // advertisingDto becomes initialized here, which stops onResume from
                        // fetching again.
                        advertisingDto = Gson().fromJson(jObjBody.toString(), AdvertisingDto::class.java)
                        showAdvertisingContent()
                    } else {
                        findViewById<ProgressBarView>(R.id.loading_progress).visibility = View.INVISIBLE
                        super.onSuccess(statusCode, headers, response)
                    }
                } catch (e: Exception) {
                    // an unparsable response hides the loading indicator and goes to onFailure
                    findViewById<ProgressBarView>(R.id.loading_progress).visibility = View.INVISIBLE
                    onFailure(statusCode, headers, response, e)
                }
            }
        })
    }

    override fun onAnswer(answer: Answer?, answerValue: String?) {
        // A null answer from a fragment sends no request.
        if (answer == null) return
        submitAnswer(answer, answerValue)
    }

    private fun openFinishScreen(answerResponse: QuestionnaireAnswerResponse, advertisingId: Int) {
        // Finishing here keeps Back from returning to the questionnaire.
        QuestionnaireFinishActivity.start(this, answerResponse, advertisingId)
        finish()
    }

    private fun showQuestionFragment() {
        val fragment = QuestionInlineFragment.newInstance(
                questionnaire.questions[questionIndex],
                questionIndex, questionnaire.questions.size)
        replaceFragment(fragment, "QuestionInlineFragment", false)
    }

    /**
     * Every call in this class passes false, so question fragments never build a back stack.
     */
    private fun replaceFragment(fragment: Fragment, tag: String, addToBackStack: Boolean) {
        val transaction = supportFragmentManager.beginTransaction()
        transaction.replace(R.id.content_frame, fragment, tag)
        if (addToBackStack)
            transaction.addToBackStack(null)
        transaction.commit()
    }

    private fun submitInteraction(finished: Boolean, updateInteraction: UpdateAdvertisingInteractionRequest) {
        var completed = finished
        // The local flag decides the handler's behaviour and whether the screen closes; e.g.
        // finished true with videoWatched false gives false, which closes the screen right after
        // sending.
        if (completed && !videoWatched) completed = false
        // The ids come from the loaded ad and, when it exists, the loaded questionnaire's user
        // interaction.
        updateInteraction.advertisingInteractionId = advertisingDto.interaction?.id
        if (this::questionnaire.isInitialized) updateInteraction.questionnaireInteractionId = questionnaire.userInteraction.id
        apiClient.updateAdvertisingInteraction(updateInteraction, InteractionUpdateHandler(completed, this))
        // When the interaction is not completed, the screen closes without waiting for the
        // response.
        if (!completed) finish()
    }

    override fun submitInteraction(updateAdvertisingInteractionRequest: UpdateAdvertisingInteractionRequest) {
        updateAdvertisingInteractionRequest.completed = true
        // A request goes out only when the ad has a questionnaire that is not loaded yet;
        // otherwise this call does nothing.
        if (!this::questionnaire.isInitialized && advertisingDto.questionnaireId != null) {
            apiClient.getQuestionnaire(advertisingDto.questionnaireId!!, object : ErrorResponseHandler(this, false, false) {

                override fun onSuccess(statusCode: Int, headers: Array<out Header>, response: ByteArray) {
                    val body = String(response)
                    try {
                        val jObjResponse = JSONObject(body)
                        val errorCode = jObjResponse.getInt("errorCode")
                        when (errorCode) {
                            0 -> {
                                val jObjBody = jObjResponse.getJSONObject("body")
                                questionnaire = Gson().fromJson(jObjBody.toString(), Questionnaire::class.java)
                                videoWatched = true
                                submitInteraction(true, updateAdvertisingInteractionRequest)
                            }
                            // This code sends the update like success, but with videoWatched
                            // false, so the private submitInteraction finishes the screen.
                            70005 -> {
                                videoWatched = false
                                submitInteraction(true, updateAdvertisingInteractionRequest)
                            }
                            else -> super.onSuccess(statusCode, headers, response)
                        }
                    } catch (e: Exception) {
                        // an unparsable response is ignored
                    }
                }
            })
        }
    }

    private fun submitAnswer(answer: Answer, answerValue: String?) {
        // The busy indicator is hidden again by AnswerSubmitHandler on failure or cancel.
        var pb = findViewById<ProgressBar>(R.id.progress_bar)
        pb.visibility = View.VISIBLE

        val questionnaireId = questionnaire.id
        val interactionId = questionnaire.userInteraction.id
        // Each request carries exactly one answer item.
        val answerItems = listOf(AnswerItemRequest(answer.id, answerValue))
        val questionId = questionnaire.questions[questionIndex].id
        // With 5 questions, only index 4 is flagged as the last.
        val isLastQuestion = questionIndex == questionnaire.questions.size - 1
        val request = AnswerRequest(questionnaireId, interactionId, answerItems, questionId, isLastQuestion)
        apiClient.answerQuestionnaire(request, AnswerSubmitHandler(request, answer, this))
    }

    /**
     * value is a question count and delay is in milliseconds before the bar starts moving.
     */
    private fun animateProgress(value: Int, delay: Float = 1000f) {
        val animation = ObjectAnimator
                .ofInt(findViewById<ProgressBar>(R.id.questionnaire_progress), "progress", findViewById<ProgressBar>(R.id.questionnaire_progress).progress, (value.toFloat() / questionnaire.questions.size * 100).toInt())

        animation.startDelay = delay.toLong()
        animation.duration = 700
        animation.interpolator = AdsHelper.interpolator
        animation.start()

        findViewById<TextView>(R.id.pager_indicator_title).text =
                getString(R.string.ads_questionnaire_progress_text, kotlin.math.min(value + 1, questionnaire.questions.size), questionnaire.questions.size)
    }

    override fun onBackPressed() {
        val fragment = getCurrentFragment()
        // Leaving from the intro reports the interaction as not finished, which sends the update
        // and closes the screen.
        if (fragment is AdsIntroFragment) {
            val updateInteractionRequest = fragment.buildInteractionRequest()
            updateInteractionRequest.completed = true
            submitInteraction(false, updateInteractionRequest)
        } else {
            super.onBackPressed()
        }
    }

    /**
     * Handles the response to one answer request and moves the activity on to the next question or
     * to the finish screen.
     */
    class AnswerSubmitHandler(private val request: AnswerRequest, private val answer: Answer, private val activity: QuestionnaireActivity) : ErrorResponseHandler(activity, false) {

        override fun onSuccess(statusCode: Int, headers: Array<out Header>, response: ByteArray) {
            try {
                val body = String(response)
                val jObjResponse = JSONObject(body)
                if (jObjResponse.getInt("errorCode") == 0) {
                    val jObjBody = jObjResponse.getJSONObject("body")
                    val answerResponse = Gson().fromJson(jObjBody.toString(), QuestionnaireAnswerResponse::class.java)

                    // Picks the server's record for the question just answered; a null list stops
                    // here without scheduling the next step.
                    val answer = answerResponse.interaction.questionnaireInteractionsAnswers?.first { answ -> answ.questionId == request.questionId }
                            ?: return
                    // The submitted answer counts as right when its id is among the server's
                    // right-answer ids.
                    this.answer.isRightAnswer = answer.rightAnswersIds.contains(this.answer.id)
                    // The fragment in content_frame is expected to be a BaseQuestionFragment, and
                    // it shows the outcome.
                    val qf = activity.supportFragmentManager.findFragmentById(R.id.content_frame) as BaseQuestionFragment
                    qf.onAnswerSubmitted(answer)

                    // keep the right answer on screen before moving on
                    val delay = answerResponse.timeToShowRightAnswerInSec * 1000
                    // The activity's handler is used, so onPause cancels this step and onResume
                    // runs it again through pendingAnswerStep.
                    val step = Runnable {
                        // Left in pendingAnswerStep for onResume while the screen is stopped or gone.
                        if (activity.isDestroyed || activity.supportFragmentManager.isStateSaved) return@Runnable
                        // Cleared before the result is shown, so a later onResume does not run it
                        // twice.
                        activity.pendingAnswerStep = null
                        showAnswerResult(answerResponse, activity)
                    }
                    activity.pendingAnswerStep = step
                    // e.g. a timeToShowRightAnswerInSec of 3 gives a 3000 ms delay.
                    activity.handler.postDelayed(step, delay.toLong())

                } else {
                    // A non-zero errorCode goes to the default error handling.
                    super.onSuccess(statusCode, headers, response)
                }
            } catch (e: JSONException) { }
        }

        override fun onFailure(statusCode: Int, headers: Array<out Header>?, errorResponse: ByteArray?, e: Throwable?) {
            super.onFailure(statusCode, headers, errorResponse, e)
            // The question fragment recovers from the failed submit before the indicator is
            // hidden.
            val qf = activity.supportFragmentManager.findFragmentById(R.id.content_frame) as BaseQuestionFragment
            qf.onAnswerFailed()

            activity.findViewById<ProgressBar>(R.id.progress_bar).visibility = View.INVISIBLE
        }

        override fun onCancel() {
            super.onCancel()
            activity.findViewById<ProgressBar>(R.id.progress_bar).visibility = View.INVISIBLE
        }

        private fun showAnswerResult(answerResponse: QuestionnaireAnswerResponse, activity: QuestionnaireActivity) {
            // A non-null succeed ends the questionnaire: progress moves to index plus one, so the
            // last of 5 reaches 100 percent, and then the finish screen opens.
            if (answerResponse.interaction.succeed != null) {
                activity.animateProgress(activity.questionIndex + 1, 0f)
                activity.openFinishScreen(answerResponse, activity.advertisingId)
            } else {
                // Otherwise the next question by index is shown, with no animation delay.
                activity.questionIndex++
                activity.animateProgress(activity.questionIndex, 0f)
                activity.showQuestionFragment()
            }
        }
    }

    /**
     * Schedules the first question after an interaction update that was sent as finished.
     */
    class InteractionUpdateHandler(private val finished: Boolean, private val activity: QuestionnaireActivity): ErrorResponseHandler(activity, false, true) {

        override fun onSuccess(statusCode: Int, headers: Array<out Header>, response: ByteArray) {
            super.onSuccess(statusCode, headers, response)
            val body = String(response)
            val jObjResponse = JSONObject(body)
            // An update sent as not finished goes no further here, since the activity has already
            // finished.
            if (jObjResponse.getInt("errorCode") == 0 && finished) {
                activity.questionPending = true
                // The 1400 ms step goes through the activity's handler, so a pause cancels it and
                // questionPending lets onResume show the question instead.
                activity.handler.postDelayed({ showFirstQuestionDelayed(activity) }, 1400)
            }
        }

        private fun showFirstQuestionDelayed(activity: QuestionnaireActivity) {
            activity.showCurrentQuestion()
        }
    }
}

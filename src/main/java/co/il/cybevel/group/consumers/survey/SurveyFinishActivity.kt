/*
 * Shows the result of a finished survey. The EndSurveyResponse passed to launch is read in
 * onCreate, which also wires the buttons and prepares the confetti settings. The views are filled
 * and animated only on the first window focus gain, and that step also starts the confetti, moves
 * accessibility focus and posts a home-page refresh. Which reward section appears depends on
 * rewardType compared with SurveyRewardType ordinals: points, a link with code and button, or
 * nothing. Both buttons open a deep link or the main activity, and onDestroy terminates the
 * confetti manager.
 */
package co.il.cybevel.group.consumers.survey

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.RelativeLayout
import android.widget.TextView
import butterknife.ButterKnife
import app.bundle.NumberFormatter
import app.bundle.DimensionUtils
import co.il.cybevel.group.consumers.R
import co.il.cybevel.group.consumers.activities.common.BaseActivity
import co.il.cybevel.group.consumers.ads.AdsHelper
import co.il.cybevel.group.consumers.core.EventPoster
import co.il.cybevel.group.consumers.deeplinks.DeepLinkLauncher
import co.il.cybevel.group.consumers.entities.survey.EndSurveyResponse
import co.il.cybevel.group.consumers.entities.survey.SurveyRewardType

class SurveyFinishActivity: BaseActivity() {

    companion object {
        private  const val EXTRA_SURVEY_RES = "extra_survey_res"

        /**
         * The response travels as an Intent extra, and onCreate reads it back with getParcelable
         * under the same key.
         */
        fun launch(context: Context, answerResponse: EndSurveyResponse) {
            val intent = Intent(context, SurveyFinishActivity::class.java)
            intent.putExtra(EXTRA_SURVEY_RES, answerResponse)
            context.startActivity(intent)
        }
    }

    //---------------------------------------------------------------------------------------
    //    CODE BEHIND
    //---------------------------------------------------------------------------------------

    private var contentShown: Boolean = false
    /**
     * Set from the launch extra in onCreate; populateViews and the click listeners read it, so
     * they depend on onCreate having run first.
     */
    private lateinit var surveyResponse: EndSurveyResponse

    //---------------------------------------------------------------------------------------
    //    Confetti
    //---------------------------------------------------------------------------------------

    private var confettiGenerator: com.github.jinatonic.confetti.ConfettoGenerator? = null
    /**
     * Emission line for the confetti, built in setupConfetti and handed to the manager in
     * startConfetti.
     */
    private var confettiParams: com.github.jinatonic.confetti.ConfettiSource? = null
    /**
     * Stays null until populateViews starts the confetti; onDestroy terminates it and clears it
     * again.
     */
    private var confettiManager: com.github.jinatonic.confetti.ConfettiManager? = null

    /**
     * Pixel speeds read from dimension resources in setupConfetti and used as the velocity
     * arguments in startConfetti.
     */
    private var slowVelocity: Int = 0
    private var normalVelocity: Int = 0

    /**
     * Must run before startConfetti, which reads the generator, source and velocities set here;
     * the bitmaps are decoded once and shared by all confetti.
     */
    private fun setupConfetti() {
        val resources = this.resources

        val confettiSize = resources.getDimensionPixelSize(R.dimen.default_confetti_size)
        slowVelocity = resources.getDimensionPixelSize(R.dimen.default_velocity_slow)
        normalVelocity = resources.getDimensionPixelSize(R.dimen.default_velocity_normal)

        val bitmaps = loadConfettiBitmaps()
        // random.nextInt(size) yields an index from 0 to size-1, so with the six bitmaps from
        // loadConfettiBitmaps it picks index 0 to 5.
        val size = bitmaps.size

        // Each confetto gets a randomly picked bitmap
        confettiGenerator = com.github.jinatonic.confetti.ConfettoGenerator { random -> com.github.jinatonic.confetti.confetto.BitmapConfetto(bitmaps[random.nextInt(size)]) }

        // Emitting from just above the top edge, across the whole screen width
        confettiParams = com.github.jinatonic.confetti.ConfettiSource(
            0,
            -confettiSize,
            DimensionUtils.getScreenWidth(this),
            -confettiSize)
    }

    /**
     * Called from populateViews, so emission begins only when the content is first shown.
     */
    private fun startConfetti() {
        val confettoContainer = findViewById<RelativeLayout>(R.id.confetti_container)

        // Starts with no confetti on screen, emits 10 per second, and keeps emitting, because the
        // duration is Long.MAX_VALUE, until terminate in onDestroy.
        confettiManager = com.github.jinatonic.confetti.ConfettiManager(
            this, confettiGenerator, confettiParams, confettoContainer)
            .setNumInitialCount(0)
            .setEmissionDuration(Long.MAX_VALUE)
            .setEmissionRate(10f)
            .setVelocityX(0f, slowVelocity.toFloat())
            .setVelocityY(normalVelocity.toFloat(), slowVelocity.toFloat())
            .setRotationalVelocity(180f, 180f)
            .animate()
    }

    //---------------------------------------------------------------------------------------

    private fun populateViews() {
        // Runs once, from onWindowFocusChanged: sets texts, then plays entrance animations on
        // every block, including reward views that may stay hidden.
        findViewById<TextView>(R.id.summary_text).text = surveyResponse.title
        findViewById<TextView>(R.id.subtitle_text).text = surveyResponse.subTitle

        // Each text and image block slides in from below using the same chain.
        com.daimajia.androidanimations.library.YoYo.with(com.daimajia.androidanimations.library.Techniques.SlideInUp)
            .duration(700)
            .interpolate(AdsHelper.interpolator)
            .duration(800)
            .playOn(findViewById(R.id.survey_lottie))

        com.daimajia.androidanimations.library.YoYo.with(com.daimajia.androidanimations.library.Techniques.SlideInUp)
            .duration(700)
            .interpolate(AdsHelper.interpolator)
            .duration(800)
            .playOn(findViewById(R.id.summary_text))

        com.daimajia.androidanimations.library.YoYo.with(com.daimajia.androidanimations.library.Techniques.SlideInUp)
            .duration(700)
            .interpolate(AdsHelper.interpolator)
            .duration(800)
            .playOn(findViewById(R.id.subtitle_text))

        com.daimajia.androidanimations.library.YoYo.with(com.daimajia.androidanimations.library.Techniques.SlideInUp)
            .duration(700)
            .interpolate(AdsHelper.interpolator)
            .duration(800)
            .playOn(findViewById(R.id.you_got_text))

        com.daimajia.androidanimations.library.YoYo.with(com.daimajia.androidanimations.library.Techniques.SlideInUp)
            .duration(700)
            .interpolate(AdsHelper.interpolator)
            .duration(800)
            .playOn(findViewById(R.id.reward_points))

        com.daimajia.androidanimations.library.YoYo.with(com.daimajia.androidanimations.library.Techniques.SlideInUp)
            .duration(700)
            .interpolate(AdsHelper.interpolator)
            .duration(800)
            .playOn(findViewById(R.id.benefit_title))

        com.daimajia.androidanimations.library.YoYo.with(com.daimajia.androidanimations.library.Techniques.SlideInUp)
            .duration(700)
            .interpolate(AdsHelper.interpolator)
            .duration(800)
            .playOn(findViewById(R.id.benefit_code))

        // The two buttons fade in rather than slide.
        com.daimajia.androidanimations.library.YoYo.with(com.daimajia.androidanimations.library.Techniques.FadeIn)
            .duration(700)
            .interpolate(AdsHelper.interpolator)
            .playOn(findViewById(R.id.back_to_homepage_button))

        com.daimajia.androidanimations.library.YoYo.with(com.daimajia.androidanimations.library.Techniques.FadeIn)
            .duration(700)
            .interpolate(AdsHelper.interpolator)
            .playOn(findViewById(R.id.benefit_button))

        // rewardType is an Int compared with enum ordinals, so reordering SurveyRewardType
        // constants changes which branch a value takes. A value matching no ordinal leaves the
        // reward views as the layout defines them.
        val rewardType = surveyResponse.rewardType

        // If there's no reward, we don't need to change the UI
        if (rewardType == SurveyRewardType.None.ordinal) {
            // Do nothing
        } // Reward points
        else if (rewardType == SurveyRewardType.Points.ordinal) {
            // Points are formatted by NumberFormatter before being placed into the format string.
            findViewById<TextView>(R.id.reward_points).text = getString(
                R.string.survey_finish_reward_points,
                NumberFormatter.format(surveyResponse.rewardPoints)
            )
            findViewById<TextView>(R.id.reward_points).visibility = View.VISIBLE
            findViewById<TextView>(
                R.id.you_got_text).visibility =
                View.VISIBLE
        } // Reward link - need to display a button and code
        else if (rewardType == SurveyRewardType.Link.ordinal) {
            // Link rewards show a title, the code text and a button labelled with the link's
            // title; when rewardLink is null, the label is set to null.
            findViewById<TextView>(R.id.benefit_title).text = surveyResponse.codeTitle
            findViewById<TextView>(R.id.benefit_code).text = surveyResponse.codeText
            findViewById<Button>(R.id.benefit_button).text = surveyResponse.rewardLink?.title
            findViewById<TextView>(R.id.benefit_title).visibility = View.VISIBLE
            findViewById<TextView>(R.id.benefit_code).visibility = View.VISIBLE
            findViewById<Button>(R.id.benefit_button).visibility = View.VISIBLE
        }

        // Changing the back button
        val backTitle = surveyResponse.endSurveyDeepLinkTitle
        // With no title, the button keeps the label from the layout.
        if (backTitle != null) {
            findViewById<Button>(R.id.back_to_homepage_button).text = backTitle
        }

        // Confetti starts only after the reward texts are set, within the same first-focus
        // callback.
        startConfetti()

        // Moving the accessibility focus to the summary text
        findViewById<TextView>(R.id.summary_text)
            .postDelayed({
                // Runs 1500 ms later, after the 700 to 800 ms entrance animations have finished.
                findViewById<TextView>(R.id.summary_text).performAccessibilityAction(64, null)
                findViewById<TextView>(R.id.summary_text).requestFocus()
            }, 1500)

        // Posted once per activity instance, since populateViews runs only on the first focus
        // gain.
        EventPoster.postHomePageRefresh()
    }

    /**
     * Always returns six entries. An entry is null when BitmapFactory cannot decode its drawable.
     */
    private fun loadConfettiBitmaps(): List<Bitmap?> {
        val bitmaps = ArrayList<Bitmap?>()

        bitmaps.add(BitmapFactory.decodeResource(this.resources, R.drawable.app_confetti_oval1))
        bitmaps.add(BitmapFactory.decodeResource(this.resources, R.drawable.app_confetti_oval2))
        bitmaps.add(BitmapFactory.decodeResource(this.resources, R.drawable.app_confetti_oval3))
        bitmaps.add(BitmapFactory.decodeResource(this.resources, R.drawable.app_confetti_rectangle1))
        bitmaps.add(BitmapFactory.decodeResource(this.resources, R.drawable.app_confetti_rectangle2))
        bitmaps.add(BitmapFactory.decodeResource(this.resources, R.drawable.app_confetti_rectangle3))
        return bitmaps
    }

    //---------------------------------------------------------------------------------------

    private fun setupClickListeners() {
        // When endSurveyDeepLink is empty or null, the main activity opens; otherwise the link is
        // parsed and handed to DeepLinkLauncher. Both paths finish this activity.
        findViewById<Button>(R.id.back_to_homepage_button).setOnClickListener {
            // Building and sending the deep link
            val deepLinkString: String? = surveyResponse.endSurveyDeepLink
            // orEmpty turns null into "", so a null link and an empty one both give length 0 and
            // open the main activity.
            if (0 == deepLinkString.orEmpty().length) {
                openMainActivity()
            } else {
                val uri = Uri.parse(deepLinkString)
                DeepLinkLauncher(this).handleDeepLink(uri)
            }

            // Runs after either branch, so this screen closes whichever target was opened.
            finish()
        }

        // With no rewardLink the click does nothing and the activity stays open.
        findViewById<Button>(R.id.benefit_button).setOnClickListener {
            val deepLink = surveyResponse.rewardLink
            if (deepLink != null) {
                DeepLinkLauncher(this).handleDeepLink(Uri.parse(deepLink.url))
                finish()
            }
        }
    }

    //---------------------------------------------------------------------------------------
    //    Lifecycle
    //---------------------------------------------------------------------------------------

    override fun onBackPressed() = openMainActivity()

    /**
     * Stops the endless emission begun in startConfetti. The ?. covers a screen that was never
     * shown, where the manager is still null.
     */
    override fun onDestroy() {
        confettiManager?.terminate()
        confettiManager = null
        super.onDestroy()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Expects the extra that launch sets: a missing value fails at !!, and with no extras at
        // all surveyResponse is left unset.
        val extras = intent.extras

        extras?.let {
            val res = it.getParcelable<EndSurveyResponse>(EXTRA_SURVEY_RES)
            surveyResponse = res!!
        }

        // The layout must be set before ButterKnife binds and before setupClickListeners looks up
        // the buttons.
        setContentView(R.layout.app_survey_finish_layout)
        ButterKnife.bind(this)

        setupClickListeners()

        // Toolbar with a blank title
        updateToolbar(true, " ")
        // Only prepares confetti settings; emission waits until populateViews calls startConfetti.
        setupConfetti()
    }

    /**
     * Content is filled when the window first gains focus, so the animations play on a visible
     * screen. contentShown stops later focus gains from repeating this.
     */
    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        if (hasFocus && !contentShown) {
            populateViews()
            contentShown = true
        }
    }
}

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
import app.bundle.l
import app.bundle.w
import co.il.cybevel.group.consumers.R
import co.il.cybevel.group.consumers.ResourceIds
import co.il.cybevel.group.consumers.activities.common.BaseActivity
import co.il.cybevel.group.consumers.ads.AdsHelper
import co.il.cybevel.group.consumers.core.EventPoster
import co.il.cybevel.group.consumers.deeplinks.DeepLinkLauncher
import co.il.cybevel.group.consumers.entities.survey.EndSurveyResponse
import co.il.cybevel.group.consumers.entities.survey.SurveyRewardType

class SurveyFinishActivity: BaseActivity() {

    companion object {
        private  const val EXTRA_SURVEY_RES = "extra_survey_res"

        fun launch(context: Context, answerResponse: EndSurveyResponse) {
            val intent = Intent(context, SurveyFinishActivity::class.java)
            // Only this extra is read back; onCreate force-unwraps it, so a launch without it
            // crashes the screen.
            intent.putExtra(EXTRA_SURVEY_RES, answerResponse)
            context.startActivity(intent)
        }
    }

    //---------------------------------------------------------------------------------------
    //    CODE BEHIND
    //---------------------------------------------------------------------------------------

    private var contentShown: Boolean = false
    private lateinit var surveyResponse: EndSurveyResponse

    //---------------------------------------------------------------------------------------
    //    Confetti
    //---------------------------------------------------------------------------------------

    private var confettiGenerator: c.f.a.a.f_2? = null
    private var confettiParams: c.f.a.a.d_2? = null

    private var slowVelocity: Int = 0
    private var normalVelocity: Int = 0

    private fun setupConfetti() {
        val resources = this.resources

        val confettiSize = resources.getDimensionPixelSize(R.dimen.default_confetti_size)
        slowVelocity = resources.getDimensionPixelSize(R.dimen.default_velocity_slow)
        normalVelocity = resources.getDimensionPixelSize(R.dimen.default_velocity_normal)

        val bitmaps = loadConfettiBitmaps()
        // The generator indexes by this size. An empty list would make nextInt throw, so
        // loadConfettiBitmaps must return at least one entry.
        val size = bitmaps.size

        // Each confetto gets a randomly picked bitmap
        confettiGenerator = c.f.a.a.f_2 { random -> c.f.a.a.i.a_2(bitmaps[random.nextInt(size)]) }

        // Emitting from just above the top edge, across the whole screen width
        confettiParams = c.f.a.a.d_2(
            0,
            -confettiSize,
            w.k(this),
            -confettiSize)
    }

    /**
     * Requires setupConfetti to have run first, since it passes confettiGenerator and
     * confettiParams, which are null until then.
     */
    private fun startConfetti() {
        val confettoContainer = findViewById<RelativeLayout>(ResourceIds.ViewIds.confetti_container)

        c.f.a.a.c_2(
            this, confettiGenerator, confettiParams, confettoContainer)
            .A(0)
            .w(Long.MAX_VALUE)
            .x(10f)
            .O(0f, slowVelocity)
            .Q(normalVelocity, slowVelocity)
            .E(180f, 180f)
            .h()
    }

    //---------------------------------------------------------------------------------------

    private fun populateViews() {
        findViewById<TextView>(ResourceIds.ViewIds.summary_text).text = surveyResponse.title
        findViewById<TextView>(ResourceIds.ViewIds.subtitle_text).text = surveyResponse.subTitle

        c.d.a.a.e_2.d(c.d.a.a.d_2.SlideInUp)
            .k(700)
            .l(AdsHelper.getInterpolator())
            .k(800)
            .p(findViewById(ResourceIds.ViewIds.survey_lottie))

        c.d.a.a.e_2.d(c.d.a.a.d_2.SlideInUp)
            .k(700)
            .l(AdsHelper.getInterpolator())
            .k(800)
            .p(findViewById(ResourceIds.ViewIds.summary_text))

        c.d.a.a.e_2.d(c.d.a.a.d_2.SlideInUp)
            .k(700)
            .l(AdsHelper.getInterpolator())
            .k(800)
            .p(findViewById(ResourceIds.ViewIds.subtitle_text))

        c.d.a.a.e_2.d(c.d.a.a.d_2.SlideInUp)
            .k(700)
            .l(AdsHelper.getInterpolator())
            .k(800)
            .p(findViewById(ResourceIds.ViewIds.you_got_text))

        c.d.a.a.e_2.d(c.d.a.a.d_2.SlideInUp)
            .k(700)
            .l(AdsHelper.getInterpolator())
            .k(800)
            .p(findViewById(ResourceIds.ViewIds.reward_points))

        c.d.a.a.e_2.d(c.d.a.a.d_2.SlideInUp)
            .k(700)
            .l(AdsHelper.getInterpolator())
            .k(800)
            .p(findViewById(ResourceIds.ViewIds.benefit_title))

        c.d.a.a.e_2.d(c.d.a.a.d_2.SlideInUp)
            .k(700)
            .l(AdsHelper.getInterpolator())
            .k(800)
            .p(findViewById(ResourceIds.ViewIds.benefit_code))

        c.d.a.a.e_2.d(c.d.a.a.d_2.FadeIn)
            .k(700)
            .l(AdsHelper.getInterpolator())
            .p(findViewById(ResourceIds.ViewIds.back_to_homepage_button))

        c.d.a.a.e_2.d(c.d.a.a.d_2.FadeIn)
            .k(700)
            .l(AdsHelper.getInterpolator())
            .p(findViewById(ResourceIds.ViewIds.benefit_button))

        val rewardType = surveyResponse.rewardType

        // If there's no reward, we don't need to change the UI
        if (rewardType == SurveyRewardType.None.ordinal) {
            // Do nothing
        } // Reward points
        else if (rewardType == SurveyRewardType.Points.ordinal) {
            findViewById<TextView>(ResourceIds.ViewIds.reward_points).text = getString(
                R.string.survey_finish_reward_points,
                l.b(surveyResponse.rewardPoints)
            )
            findViewById<TextView>(ResourceIds.ViewIds.reward_points).visibility = View.VISIBLE
            findViewById<TextView>(
                ResourceIds.ViewIds.you_got_text).visibility =
                View.VISIBLE
        } // Reward link - need to display a button and code
        else if (rewardType == SurveyRewardType.Link.ordinal) {
            findViewById<TextView>(ResourceIds.ViewIds.benefit_title).text = surveyResponse.codeTitle
            findViewById<TextView>(ResourceIds.ViewIds.benefit_code).text = surveyResponse.codeText
            // rewardLink may be null, which gives the button a null title. Its click handler then
            // does nothing.
            findViewById<Button>(ResourceIds.ViewIds.benefit_button).text = surveyResponse.rewardLink?.title
            findViewById<TextView>(ResourceIds.ViewIds.benefit_title).visibility = View.VISIBLE
            findViewById<TextView>(ResourceIds.ViewIds.benefit_code).visibility = View.VISIBLE
            findViewById<Button>(ResourceIds.ViewIds.benefit_button).visibility = View.VISIBLE
        }

        // Changing the back button
        val backTitle = surveyResponse.endSurveyDeepLinkTitle
        if (backTitle != null) {
            findViewById<Button>(ResourceIds.ViewIds.back_to_homepage_button).text = backTitle
        }

        startConfetti()

        // Moving the accessibility focus to the summary text
        findViewById<TextView>(ResourceIds.ViewIds.summary_text)
            .postDelayed({
                // Action 64 is AccessibilityNodeInfo.ACTION_ACCESSIBILITY_FOCUS. The 1500 ms delay
                // lets the entry animations settle before the focus moves.
                findViewById<TextView>(ResourceIds.ViewIds.summary_text).performAccessibilityAction(64, null)
                findViewById<TextView>(ResourceIds.ViewIds.summary_text).requestFocus()
            }, 1500)

        // Posted once per screen instance, because populateViews is guarded by contentShown.
        EventPoster.postHomePageRefresh()
    }

    /**
     * decodeResource can return null, so entries are nullable. A null entry reaches the confetto
     * constructor unchanged.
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
        findViewById<Button>(ResourceIds.ViewIds.back_to_homepage_button).setOnClickListener {
            // Building and sending the deep link
            val deepLinkString: String? = surveyResponse.endSurveyDeepLink
            // Both null and an empty deep link fall back to the main activity.
            if (0 == deepLinkString.orEmpty().length) {
                openMainActivity()
            } else {
                val uri = Uri.parse(deepLinkString)
                DeepLinkLauncher(this).handleDeepLink(uri)
            }

            // The screen finishes after either navigation path.
            finish()
        }

        findViewById<Button>(ResourceIds.ViewIds.benefit_button).setOnClickListener {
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

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val extras = intent.extras

        extras?.let {
            val res = it.getParcelable<EndSurveyResponse>(EXTRA_SURVEY_RES)
            // Throws if the extra is missing. When the intent has no extras at all, the block is
            // skipped and surveyResponse stays uninitialized, so the first later access throws
            // instead.
            surveyResponse = res!!
        }

        setContentView(R.layout.app_survey_finish_layout)
        ButterKnife.bind(this)

        setupClickListeners()

        // Toolbar with a blank title
        updateToolbar(true, " ")
        // Only the generator and bounds are prepared here. Emission waits for startConfetti,
        // called from populateViews after focus.
        setupConfetti()
    }

    /**
     * Content is populated on the first window focus rather than in onCreate, so the slide-in
     * animations and confetti start once the window is actually visible. contentShown keeps later
     * focus changes (dialogs, returning from background) from replaying them.
     */
    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        if (hasFocus && !contentShown) {
            populateViews()
            contentShown = true
        }
    }
}

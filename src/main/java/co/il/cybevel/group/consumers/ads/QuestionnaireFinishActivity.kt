/*
 * Shows the result screen that follows a questionnaire answer. start() packs the answer response
 * and ad id into an Intent, and onCreate reads them back, inflates the layout, wires the buttons
 * and prepares the confetti settings. The result itself is drawn only on the first window focus,
 * through showResult. That method branches on interaction.succeed: success shows hat images,
 * continuous confetti and any reward points, while failure plays a split-heart animation and may
 * offer a retry. The confetti manager created on success is kept in a field so onDestroy can
 * terminate it.
 */
package co.il.cybevel.group.consumers.ads

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat

import butterknife.ButterKnife

import com.github.jinatonic.confetti.ConfettiSource
import com.github.jinatonic.confetti.ConfettoGenerator

import app.bundle.DimensionUtils
import app.bundle.NumberFormatter

import co.il.cybevel.group.consumers.R
import co.il.cybevel.group.consumers.activities.common.BaseActivity
import co.il.cybevel.group.consumers.core.EventPoster
import co.il.cybevel.group.consumers.deeplinks.DeepLinkLauncher
import co.il.cybevel.group.consumers.entities.ads.QuestionnaireAnswerResponse

class QuestionnaireFinishActivity : BaseActivity() {

    companion object {
        private const val EXTRA_ANSWER = "extra_answer"
        private const val EXTRA_AD_ID = "extra_ad_id"
        /**
         * The answer must be readable back with getParcelable under EXTRA_ANSWER, because onCreate
         * applies !! to it; the ad id is kept only so the try-again button can reopen the same
         * questionnaire.
         */
        fun start(context: Context, answerResponse: QuestionnaireAnswerResponse, advertisingId: Int) {
            val intent = Intent(context, QuestionnaireFinishActivity::class.java)
            intent.putExtra(EXTRA_ANSWER, answerResponse)
            intent.putExtra(EXTRA_AD_ID, advertisingId)
            context.startActivity(intent)
        }
    }

    override fun onReady() {

    }

    /**
     * Guards showResult so it runs once, even though onWindowFocusChanged fires again each time
     * the window regains focus.
     */
    private var resultShown = false

    private lateinit var answerResponse: QuestionnaireAnswerResponse
    /**
     * Stays -1 only when the intent has no extras; with a non-null bundle lacking the key,
     * Bundle.getInt yields 0.
     */
    private var adId = -1

    /**
     * Generator and source are built in initConfetti and consumed in launchConfetti, so
     * initConfetti must run first; the manager is held so onDestroy can stop the endless emission.
     */
    private var particleFactory: ConfettoGenerator? = null
    private var emitterConfig: ConfettiSource? = null
    private var confettiManager: com.github.jinatonic.confetti.ConfettiManager? = null
    /**
     * Pixel speeds read from dimen resources in initConfetti; used as velocity means and
     * deviations in launchConfetti.
     */
    private var velocitySlow = 0
    private var velocityNormal = 0

    private fun initConfetti() {
        val res = resources
        val confettiSize = res.getDimensionPixelSize(R.dimen.default_confetti_size)
        velocitySlow = res.getDimensionPixelSize(R.dimen.default_velocity_slow)
        velocityNormal = res.getDimensionPixelSize(R.dimen.default_velocity_normal)

        // Load confetti bitmaps: use local drawables (app_confetti_*)
        val bitmaps = loadConfettiBitmaps()
        // Six bitmaps are loaded, so nextInt(shapesCount) draws an index from 0 to 5, always
        // inside the list.
        val shapesCount = bitmaps.size

        // Each particle gets a randomly picked confetti bitmap
        particleFactory = ConfettoGenerator { random ->
            val idx = random.nextInt(shapesCount)
            com.github.jinatonic.confetti.confetto.BitmapConfetto(bitmaps[idx]) as com.github.jinatonic.confetti.confetto.Confetto
        }

        // Emit from a strip just above the top of the screen, across its full width
        val spawnAreaWidth = DimensionUtils.getScreenWidth(this)
        // The source is a horizontal line from (0, -size) to (width, -size); with size 20px and
        // width 1080px it runs from (0,-20) to (1080,-20), so pieces start fully off screen.
        emitterConfig = ConfettiSource(0, -confettiSize, spawnAreaWidth, -confettiSize)
    }

    private fun launchConfetti() {
        // Continuous confetti emission inside the confetti container
        val container = findViewById<RelativeLayout>(R.id.confetti_container)
        // No initial burst, ten pieces per second, and an emission duration of Long.MAX_VALUE, so
        // it keeps falling until terminate() in onDestroy; X speed varies around 0 by up to
        // velocitySlow, Y speed around velocityNormal by up to velocitySlow, and spin around 180
        // by up to 180.
        confettiManager = com.github.jinatonic.confetti.ConfettiManager(this, particleFactory, emitterConfig, container)
            .setNumInitialCount(0)
            .setEmissionDuration(Long.MAX_VALUE)
            .setEmissionRate(10f)
            .setVelocityX(0f, velocitySlow.toFloat())
            .setVelocityY(velocityNormal.toFloat(), velocitySlow.toFloat())
            .setRotationalVelocity(180f, 180f)
            .animate()
    }

    private fun showResult() {
        val summaryTextView = findViewById<TextView>(R.id.summary_text)
        summaryTextView.text = answerResponse!!.summaryTitle
        findViewById<TextView>(R.id.you_got_text).text = answerResponse!!.summarySubTitle
        com.daimajia.androidanimations.library.YoYo.with(com.daimajia.androidanimations.library.Techniques.ZoomIn).duration(700L).interpolate(AdsHelper.interpolator).playOn(findViewById<ConstraintLayout>(R.id.result_container))
        com.daimajia.androidanimations.library.YoYo.with(com.daimajia.androidanimations.library.Techniques.SlideInUp).duration(700L).interpolate(AdsHelper.interpolator).playOn(findViewById<Button>(R.id.back_to_homepage_button))
        // Without a summaryLinkTitle the button keeps the text set in the layout.
        if (answerResponse!!.summaryLinkTitle != null) {
            findViewById<Button>(R.id.back_to_homepage_button).text = answerResponse!!.summaryLinkTitle
        }
        val mainResultImageStartMargin =
            findViewById<ImageView>(R.id.main_result_image).layoutParams as LinearLayout.LayoutParams
        val secondaryResultImageStartMargin =
            findViewById<ImageView>(R.id.main_result_image_2).layoutParams as LinearLayout.LayoutParams
        // When succeed is null neither branch runs: only the texts, the two entry animations, the
        // delayed focus and the refresh call take effect, and the buttons keep their layout
        // visibility.
        answerResponse!!.interaction.succeed?.let { resultSucceed ->
            if (resultSucceed) {
                mainResultImageStartMargin.setMargins(0, 0, 0, 0)
                secondaryResultImageStartMargin.setMargins(0, 0, 0, 0)
                launchConfetti()
                findViewById<ImageView>(R.id.result_background).visibility = View.GONE
                com.daimajia.androidanimations.library.YoYo.with(com.daimajia.androidanimations.library.Techniques.ZoomIn).duration(700L).interpolate(AdsHelper.interpolator).playOn(findViewById<ImageView>(R.id.main_result_image))
                // The 700 ms delay equals the main image's zoom duration, so the confetti image
                // appears right after the hat finishes.
                com.daimajia.androidanimations.library.YoYo.with(com.daimajia.androidanimations.library.Techniques.ZoomIn).duration(700L).interpolate(AdsHelper.interpolator).delay(700L).playOn(
                    findViewById<ImageView>(
                        R.id.secondary_result_image
                    )
                )
                findViewById<ImageView>(R.id.main_result_image).setImageResource(R.drawable.hat_icon)
                findViewById<ImageView>(R.id.secondary_result_image).setImageResource(R.drawable.confetti_from_hat)
                findViewById<ImageView>(R.id.main_result_image_2).visibility = View.GONE
                findViewById<ImageView>(R.id.secondary_result_image).visibility = View.VISIBLE
                findViewById<Button>(R.id.back_to_homepage_button).visibility = View.VISIBLE
                // reward_points is shown only for a non-null value whose toInt() is above zero;
                // otherwise it keeps its layout visibility.
                answerResponse!!.interaction.rewardValue?.let { rewardValue ->
                    if (answerResponse!!.interaction.rewardValue!!.toInt() > 0) {
                        findViewById<TextView>(R.id.reward_points).text =
                            getString(R.string.ads_finish_reward_points, NumberFormatter.format(answerResponse!!.interaction.rewardValue!!))
                        findViewById<TextView>(R.id.reward_points).visibility = View.VISIBLE
                    }
                }
            } else {
                findViewById<ImageView>(R.id.result_background).visibility = View.VISIBLE
                findViewById<ImageView>(R.id.main_result_image).setImageResource(R.drawable.heart_right_side)
                findViewById<ImageView>(R.id.main_result_image_2).setImageResource(R.drawable.heart_left_side)
                findViewById<ImageView>(R.id.main_result_image).alpha = 1f
                findViewById<ImageView>(R.id.main_result_image_2).alpha = 1f
                // Failure path: the two heart halves drift 6dp apart and tilt in opposite
                // directions, +5 degrees for the right half and -5 for the left.
                val set = AnimatorSet()

                //right heart half
                val main_1_translate = ObjectAnimator.ofFloat(
                    findViewById<ImageView>(R.id.main_result_image),
                    "translationX",
                    0f,
                    DimensionUtils.dpToPx(6).toFloat()
                )
                main_1_translate.interpolator = AdsHelper.interpolator
                main_1_translate.duration = 700L
                main_1_translate.startDelay = 700L
                val main_1_angle =
                    ObjectAnimator.ofFloat(findViewById<ImageView>(R.id.main_result_image), "rotation", 0f, 5f)
                main_1_angle.interpolator = AdsHelper.interpolator
                main_1_angle.duration = 700L
                main_1_angle.startDelay = 700L


                //left heart half
                val main_2_translate = ObjectAnimator.ofFloat(
                    findViewById<ImageView>(R.id.main_result_image_2),
                    "translationX",
                    0f,
                    -DimensionUtils.dpToPx(6).toFloat()
                )
                main_2_translate.interpolator = AdsHelper.interpolator
                main_2_translate.duration = 700L
                main_2_translate.startDelay = 700L
                val main_2_angle =
                    ObjectAnimator.ofFloat(findViewById<ImageView>(R.id.main_result_image_2), "rotation", 0f, -5f)
                main_2_angle.interpolator = AdsHelper.interpolator
                main_2_angle.duration = 700L
                main_2_angle.startDelay = 700L


                // Every animator has the same 700 ms startDelay, so all four start together once
                // the 700 ms SlideInDown of the background has finished.
                set.playTogether(main_1_translate, main_1_angle, main_2_translate, main_2_angle)
                set.start()
                com.daimajia.androidanimations.library.YoYo.with(com.daimajia.androidanimations.library.Techniques.SlideInDown).duration(700L).interpolate(AdsHelper.interpolator).playOn(findViewById<ImageView>(R.id.result_background))
                findViewById<ImageView>(R.id.secondary_result_image).visibility = View.GONE
                findViewById<TextView>(R.id.reward_points).visibility = View.GONE
                // Retry is offered only while tries remain; at zero only the homepage button
                // appears.
                if (answerResponse!!.numberOfRemainingTries > 0) {
                    findViewById<Button>(R.id.try_again_button).visibility = View.VISIBLE
                }
                findViewById<Button>(R.id.back_to_homepage_button).visibility = View.VISIBLE
            }
        }
        val activity = this
        // The 1500 ms delay outlasts the longest animation chain (700 ms delay plus 700 ms run),
        // so focus moves after the screen has settled.
        findViewById<TextView>(R.id.summary_text).postDelayed({ focusSummaryText(activity) }, 1500L)
        EventPoster.postHomePageRefresh()
    }

    /**
     * Sets both accessibility focus, for screen readers, and input focus on the summary text.
     */
    private fun focusSummaryText(activity : QuestionnaireFinishActivity){
        activity.findViewById<TextView>(R.id.summary_text).performAccessibilityAction(AccessibilityNodeInfoCompat.ACTION_ACCESSIBILITY_FOCUS, null)
        activity.findViewById<TextView>(R.id.summary_text).requestFocus()
    }

    /**
     * Each call decodes six new bitmaps; the number added here fixes shapesCount in initConfetti.
     */
    private fun loadConfettiBitmaps(): List<Bitmap> {
        val list = ArrayList<Bitmap>()
        list.add(BitmapFactory.decodeResource(resources, R.drawable.app_confetti_oval1))
        list.add(BitmapFactory.decodeResource(resources, R.drawable.app_confetti_oval2))
        list.add(BitmapFactory.decodeResource(resources, R.drawable.app_confetti_oval3))
        list.add(BitmapFactory.decodeResource(resources, R.drawable.app_confetti_rectangle1))
        list.add(BitmapFactory.decodeResource(resources, R.drawable.app_confetti_rectangle2))
        list.add(BitmapFactory.decodeResource(resources, R.drawable.app_confetti_rectangle3))
        return list
    }

    private fun bindButtons() {
        val activity = this
        val homepageButton = findViewById<Button>(R.id.back_to_homepage_button)
        // A null or empty summaryLinkUrl falls back to openMainActivity; otherwise the URL is
        // handed to DeepLinkLauncher. In both cases this screen then finishes.
        homepageButton.setOnClickListener { v ->
            if (answerResponse!!.summaryLinkUrl == null || answerResponse!!.summaryLinkUrl!!.isEmpty()) {
                activity.openMainActivity()
            } else {
                DeepLinkLauncher(activity).handleDeepLink(Uri.parse(answerResponse!!.summaryLinkUrl))
            }
            activity.finish()
        }
        val tryAgainButton = findViewById<Button>(R.id.try_again_button)
        // Reopens the questionnaire for the same adId and finishes this screen, so back from the
        // retry does not return here.
        tryAgainButton.setOnClickListener { v ->
            QuestionnaireActivity.launch(activity, adId)
            activity.finish()
        }
    }

    /**
     * Applies the default typeface to the whole view tree, starting from the decor view's root.
     */
    fun applyRootInsets() {
        applyDefaultTypeface(this.window.decorView.rootView)
    }

    /**
     * super is not called, so back only runs openMainActivity and does not itself finish this
     * screen.
     */
    override fun onBackPressed() {
        // Navigate to the main activity
        openMainActivity()
    }

    /**
     * Extras are read before setContentView, and bindButtons needs the inflated layout.
     * initConfetti must run here, before the first focus triggers showResult and, through it,
     * launchConfetti.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val src = intent
        val b = src.extras
        if (b != null) {
            // Assigned only when extras exist; without them the lateinit stays unset and the first
            // access in showResult throws.
            answerResponse =
                b.getParcelable(EXTRA_ANSWER)!!

            adId = b.getInt(EXTRA_AD_ID)
        }
        setContentView(R.layout.app_ads_finish_layout)
        ButterKnife.bind(this)
        bindButtons()
        applyRootInsets()
        updateToolbar(true, " ")
        initConfetti()
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        // Window focus comes after the first layout, so the result and its animations start on a
        // visible screen.
        if (hasFocus && !resultShown) {
            showResult() // Show result only when the window gains focus
            resultShown = true
        }
    }

    override fun onDestroy() {
        // Stops the endless emission and drops the reference before the activity is torn down.
        confettiManager?.terminate()
        confettiManager = null
        super.onDestroy()
    }
}

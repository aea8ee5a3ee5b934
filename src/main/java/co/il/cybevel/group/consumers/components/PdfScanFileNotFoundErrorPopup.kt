/*
 * A popup view that inflates its layout into itself, takes the fixed id scan_flow_popup_id, and
 * hides by becoming INVISIBLE when its close icon or button1 is tapped. Each constructor creates
 * the inflater before calling setupView. In the layout editor preview, setupView is skipped and
 * the view stays empty. show() makes the popup visible at once. When animateIn is true, show()
 * also slides the inner mainContainer up and then swings the emoji image. setCancelable decides
 * whether a tap on the popup's own area dismisses it.
 */
package co.il.cybevel.group.consumers.components

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.animation.AccelerateInterpolator
import android.view.animation.OvershootInterpolator
import android.widget.Button
import android.widget.RelativeLayout
import com.daimajia.androidanimations.library.Techniques
import com.daimajia.androidanimations.library.YoYo
import com.nineoldandroids.animation.Animator
import co.il.cybevel.group.consumers.R
import com.makeramen.roundedimageview.RoundedImageView

class PdfScanFileNotFoundErrorPopup : RelativeLayout {
    /**
     * Gates the slide-in and swing animations in show(). It starts out false.
     */
    private var animateIn = false
    /**
     * Each constructor assigns this before setupView runs, because setupView inflates through it.
     */
    private val inflater: LayoutInflater

    constructor(context: Context?) : super(context) {
        inflater = LayoutInflater.from(context)
        if (!isInEditMode) {
            setupView(null)
        }
    }

    constructor(
        context: Context?,
        attrs: AttributeSet?,
        defStyle: Int
    ) : super(
        context, attrs,
        defStyle
    ) {
        inflater = LayoutInflater.from(context)
        if (!isInEditMode) {
            setupView(attrs)
        }
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        inflater = LayoutInflater.from(context)
        if (!isInEditMode) {
            setupView(attrs)
        }
    }

    /**
     * INVISIBLE keeps the popup's layout space, unlike GONE, and makes isDisplayed() return false.
     */
    fun hide() {
        this.visibility = INVISIBLE
    }

    fun setupView(attrs: AttributeSet?) {

        // With a root given and attachToRoot set to true, inflate returns the root itself. So
        // mainContainer is this popup, not the layout's inner R.id.mainContainer, and the cast
        // always succeeds.
        val mainContainer: RelativeLayout = inflater.inflate(
            R.layout.app_pdf_scan_file_not_found_popup,
            this, true
        ) as RelativeLayout

        id = R.id.scan_flow_popup_id
        // A clickable layout consumes taps on its background, so touches do not reach the views
        // beneath the popup.
        isClickable = true

        mainContainer.findViewById<Button>(R.id.closeIcon)
            .setOnClickListener {
                hide()
            }

        findViewById<Button>(R.id.button1)
            .setOnClickListener {
                hide()
            }
    }

    fun isDisplayed(): Boolean {
        return this.visibility == VISIBLE
    }

    /**
     * Returns this so calls can be chained. With null, taps are still consumed, because
     * isClickable stays true from setupView, but they no longer hide the popup.
     */
    fun setCancelable(cancelable: Boolean): PdfScanFileNotFoundErrorPopup {
        if (cancelable) {
            setOnClickListener { hide() }
        } else {
            setOnClickListener(null)
        }

        return this
    }

    fun show() {
        // The inner container becomes visible when the 500 ms slide starts. When the slide ends,
        // the emoji swings for 1700 ms.
        if (animateIn) {
            YoYo.with(Techniques.SlideInUp)
                .duration(500)
                .withListener(object : Animator.AnimatorListener {
                    override fun onAnimationStart(animation: Animator) {
                        findViewById<RelativeLayout>(R.id.mainContainer).visibility = VISIBLE
                    }

                    override fun onAnimationEnd(animation: Animator) {
                        YoYo.with(Techniques.Swing)
                            .duration(1700)
                            .interpolate(OvershootInterpolator())
                            .playOn(findViewById<RoundedImageView>(R.id.emojiImage))
                    }

                    override fun onAnimationCancel(animation: Animator) {
                    }

                    override fun onAnimationRepeat(animation: Animator) {
                    }
                })
                .interpolate(AccelerateInterpolator())
                .playOn(
                    findViewById<RelativeLayout>(R.id.mainContainer)
                )
        }

        // Set right away, so the popup is visible even while an animation is still running.
        visibility = VISIBLE
    }

    interface VisibilityListener {
        fun onDismissed()
        fun onShown()
    }
}

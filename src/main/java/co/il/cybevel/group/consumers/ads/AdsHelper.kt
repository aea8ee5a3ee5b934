/*
 * Shares one overshoot interpolator instance, exposed through a getter, and an animation duration
 * constant.
 */
package co.il.cybevel.group.consumers.ads

import android.view.animation.OvershootInterpolator

object AdsHelper {

    const val ANIMATION_DURATION = 700L

    private val overshootInterpolator = OvershootInterpolator(0.75f)

    val interpolator: OvershootInterpolator
        get() = overshootInterpolator
}

package com.mint.view.animation;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Moves the help arrow from a start point to an end point (x, y offsets in pixels from where the
 * arrow is laid out) and leaves it at the end point. The arrow is given for the caller's clarity
 * only; the caller starts the animation on it with startAnimation.
 */
public class HelpArrowAnimation extends Animation {

    private final float fromX;
    private final float fromY;
    private final float toX;
    private final float toY;

    public HelpArrowAnimation(View arrow, float fromX, float fromY, float toX, float toY) {
        this.fromX = fromX;
        this.fromY = fromY;
        this.toX = toX;
        this.toY = toY;
        // Without fillAfter the arrow jumps back to its laid-out position when the animation ends.
        setFillAfter(true);
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        // E.g. fromX 0, toX 100 at interpolatedTime 0.25 gives x 25.
        float x = fromX + (toX - fromX) * interpolatedTime;
        float y = fromY + (toY - fromY) * interpolatedTime;
        // setTranslate replaces the matrix, so the offsets are from the laid-out position.
        t.getMatrix().setTranslate(x, y);
    }
}

package lib.anim.easing;

import com.daimajia.easing.BaseEasingMethod;

/**
 * Base of the easing curves in easing/*: a curve gives calculate(t, b, c, d), the value after t of
 * duration d for start b and change c. It is an evaluator of the easing library
 * (com.daimajia.easing 1.0.1), so a curve can drive a NineOldAndroids ValueAnimator.
 */
public abstract class BaseEasing extends BaseEasingMethod {
    public BaseEasing(float duration) {
        super(duration);
    }
}

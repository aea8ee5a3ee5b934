package easing.quint;

import lib.anim.easing.BaseEasing;

/**
 * Quintic ease in.
 * t elapsed frames, b initial value, c change of values, d duration; returns the calculated value.
 */
public class QuintEaseIn extends BaseEasing {
	public QuintEaseIn(final float duration) {
		super(duration);
	}

	@Override
	public Float calculate(float t, float b, float c, float d) {
		// This is the fifth power of the fraction t/d, so t = d/2 gives b + c/32.
		return c * (t /= d) * t * t * t * t + b;
	};
};

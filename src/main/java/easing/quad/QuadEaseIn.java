package easing.quad;

import lib.anim.easing.BaseEasing;

/**
 * Quadratic ease in.
 * t elapsed frames, b initial value, c change of values, d duration; returns the calculated value.
 */
public class QuadEaseIn extends BaseEasing {
	public QuadEaseIn(final float duration) {
		super(duration);
	}

	@Override
	public Float calculate(float t, float b, float c, float d) {
		// t becomes the fraction 0..1 before squaring, so t = d/2 gives b + c/4.
		return c * (t /= d) * t + b;
	};
};

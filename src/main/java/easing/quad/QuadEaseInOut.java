package easing.quad;

import lib.anim.easing.BaseEasing;

/**
 * Quadratic ease in out.
 * t elapsed frames, b initial value, c change of values, d duration; returns the calculated value.
 */
public class QuadEaseInOut extends BaseEasing {
	public QuadEaseInOut(final float duration) {
		super(duration);
	}

	@Override
	public Float calculate(float t, float b, float c, float d) {
		// t is rescaled to 0..2, and the second half decrements it first, so t = d gives b + c.
		return (t /= d / 2) < 1 ? c / 2 * t * t + b : -c / 2 * ((--t) * (t - 2) - 1) + b;
	};
};

package easing.quad;

import lib.anim.easing.BaseEasing;

/**
 * Quadratic ease out.
 * t elapsed frames, b initial value, c change of values, d duration; returns the calculated value.
 */
public class QuadEaseOut extends BaseEasing {
	public QuadEaseOut(final float duration) {
		super(duration);
	}

	@Override
	public Float calculate(float t, float b, float c, float d) {
		// This is an inverted parabola on the fraction t/d, so t = d/2 gives b + 0.75c.
		return -c * (t /= d) * (t - 2) + b;
	};
};

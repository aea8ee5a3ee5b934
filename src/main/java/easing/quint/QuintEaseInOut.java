package easing.quint;

import lib.anim.easing.BaseEasing;

/**
 * Quintic ease in out.
 * t elapsed frames, b initial value, c change of values, d duration; returns the calculated value.
 */
public class QuintEaseInOut extends BaseEasing {
	public QuintEaseInOut(final float duration) {
		super(duration);
	}

	@Override
	public Float calculate(float t, float b, float c, float d) {
		// t is rescaled to 0..2, and the second half shifts it to -1..0, so t = d gives b + c.
		return ((t /= d / 2) < 1) ? c / 2 * t * t * t * t * t + b : c / 2 * ((t -= 2) * t * t * t * t + 2) + b;
	};
};

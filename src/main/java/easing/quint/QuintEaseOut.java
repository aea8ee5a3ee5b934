package easing.quint;

import lib.anim.easing.BaseEasing;

/**
 * Quintic ease out.
 * t elapsed frames, b initial value, c change of values, d duration; returns the calculated value.
 */
public class QuintEaseOut extends BaseEasing {
	public QuintEaseOut(final float duration) {
		super(duration);
	}

	@Override
	public Float calculate(float t, float b, float c, float d) {
		// t is shifted to -1..0 before the fifth power, so t = d/2 gives b + 31c/32.
		return c * ((t = t / d - 1) * t * t * t * t + 1) + b;
	};
};

package easing.expo;

import lib.anim.easing.BaseEasing;

/**
 * Exponential ease in out.
 * t elapsed frames, b initial value, c change of values, d duration; returns the calculated value.
 */
public class ExpoEaseInOut extends BaseEasing {
	public ExpoEaseInOut(final float duration) {
		super(duration);
	}

	@Override
	public Float calculate(float t, float b, float c, float d) {
		// Both ends are pinned so that the exponential tails land exactly on b and b + c.
		if (t == 0) return b;
		if (t == d) return b + c;
		// t is rescaled to the range 0..2 here, and values below 1 are the first half.
		if ((t /= d / 2) < 1) return c / 2 * (float) Math.pow(2, 10 * (t - 1)) + b;
		// --t moves the second half to 0..1, so t = d/2 gives b + c/2.
		return c / 2 * (-(float) Math.pow(2, -10 * --t) + 2) + b;
	};
};

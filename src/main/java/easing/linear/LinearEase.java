package easing.linear;

import lib.anim.easing.BaseEasing;

/**
 * Linear easing.
 * t elapsed frames, b initial value, c change of values, d duration; returns the calculated value.
 */
public class LinearEase extends BaseEasing {
	public LinearEase(final float duration) {
		super(duration);
	}

	@Override
	public Float calculate(float t, float b, float c, float d) {
		// For c = 100, d = 10 and t = 5 this gives b + 50. With d = 0 the float division gives
		// Infinity or NaN instead of throwing.
		return c * t / d + b;
	}
};

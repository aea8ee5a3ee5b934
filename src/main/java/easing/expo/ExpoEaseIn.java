package easing.expo;

import lib.anim.easing.BaseEasing;

/**
 * Exponential ease in.
 * t elapsed frames, b initial value, c change of values, d duration; returns the calculated value.
 */
public class ExpoEaseIn extends BaseEasing {
	public ExpoEaseIn(final float duration) {
		super(duration);
	}

	@Override
	public Float calculate(float t, float b, float c, float d) {
		// Without the t == 0 case the curve would start at b + c/1024, because 2^(10 * (0 - 1)) is
		// 2^-10.
		return (t == 0) ? b : c * (float) Math.pow(2, 10 * (t / d - 1)) + b;
	};
};

package easing.expo;

import lib.anim.easing.BaseEasing;

/**
 * Exponential ease out.
 * t elapsed frames, b initial value, c change of values, d duration; returns the calculated value.
 */
public class ExpoEaseOut extends BaseEasing {
	public ExpoEaseOut(final float duration) {
		super(duration);
	}

	@Override
	public Float calculate(float t, float b, float c, float d) {
		// At t == d the formula would give b + c * (1 - 1/1024), so the end is pinned to b + c.
		return (t == d) ? b + c : c * (-(float) Math.pow(2, -10 * t / d) + 1) + b;
	};
};

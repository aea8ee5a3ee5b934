package easing.sine;

import lib.anim.easing.BaseEasing;

/**
 * Sine ease in out.
 */
public class SineEaseInOut extends BaseEasing {
	public SineEaseInOut(final float duration) {
		super(duration);
	}

	@Override
	public Float calculate(float t, float b, float c, float d) {
		// This is a half cosine wave: t = d/2 gives b + c/2 and t = d gives b + c.
		return -c / 2 * ((float) Math.cos(Math.PI * t / d) - 1) + b;
	};
};

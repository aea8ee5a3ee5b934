package easing.sine;

import lib.anim.easing.BaseEasing;

/**
 * Sine ease out.
 */
public class SineEaseOut extends BaseEasing {
	public SineEaseOut(final float duration) {
		super(duration);
	}

	@Override
	public Float calculate(float t, float b, float c, float d) {
		// This is a quarter sine wave: t = 0 gives b and t = d gives b + c.
		return c * (float) Math.sin(t / d * (Math.PI / 2)) + b;
	};
};

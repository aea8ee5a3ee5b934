package easing.sine;

import lib.anim.easing.BaseEasing;

/**
 * Sine ease in.
 */
public class SineEaseIn extends BaseEasing {
	public SineEaseIn(final float duration) {
		super(duration);
	}

	@Override
	public Float calculate(float t, float b, float c, float d) {
		// Adding c cancels -c * cos(0), so t = 0 gives b, and t = d gives about b + c.
		return -c * (float) Math.cos(t / d * (Math.PI / 2)) + c + b;
	};
};

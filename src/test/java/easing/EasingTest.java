package easing;

import static org.junit.Assert.assertEquals;

import easing.expo.ExpoEaseIn;
import easing.expo.ExpoEaseInOut;
import easing.expo.ExpoEaseOut;
import easing.linear.LinearEase;
import easing.quad.QuadEaseIn;
import easing.quad.QuadEaseInOut;
import easing.quad.QuadEaseOut;
import easing.quint.QuintEaseIn;
import easing.quint.QuintEaseInOut;
import easing.quint.QuintEaseOut;
import easing.sine.SineEaseIn;
import easing.sine.SineEaseInOut;
import easing.sine.SineEaseOut;
import lib.anim.easing.BaseEasing;
import org.junit.Test;

public class EasingTest {
    /** Each curve over a duration of 10 from 0 to 100, evaluated at a fraction of the duration. */
    @Test
    public void eachCurveGivesItsValueAtT() {
        // Rows are curve, fraction of the duration, and value for start 0 and change 100;
        // QuadEaseIn gives 0.5² × 100 = 25, QuintEaseIn 0.5⁵ × 100 = 3.125.
        Object[][] table = {
                {new LinearEase(10), 0.3f, 30f},
                {new QuadEaseIn(10), 0.5f, 25f},
                {new QuadEaseOut(10), 0.5f, 75f},
                {new QuadEaseInOut(10), 0.25f, 12.5f},
                {new QuintEaseIn(10), 0.5f, 3.125f},
                {new QuintEaseOut(10), 0.5f, 96.875f},
                {new QuintEaseInOut(10), 0.25f, 1.5625f},
                {new SineEaseIn(10), 0.5f, 29.2893f},
                {new SineEaseOut(10), 0.5f, 70.7107f},
                {new SineEaseInOut(10), 0.25f, 14.6447f},
                {new ExpoEaseIn(10), 0.5f, 3.125f},
                {new ExpoEaseOut(10), 0.5f, 96.875f},
                {new ExpoEaseInOut(10), 0.25f, 1.5625f},
        };
        for (Object[] row : table) {
            BaseEasing curve = (BaseEasing) row[0];
            String name = curve.getClass().getSimpleName();
            assertEquals(name, (float) row[2], curve.evaluate((float) row[1], 0, 100), 1e-3f);
            // the ends: start value at t = 0 and start + change at t = d
            assertEquals(name, 20f, curve.calculate(0, 20, 100, 10), 1e-3f);
            assertEquals(name, 120f, curve.calculate(10, 20, 100, 10), 0.1f);
        }
    }
}

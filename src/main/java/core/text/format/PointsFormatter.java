package core.text.format;

import app.bundle.NumberFormatter;

/**
 * Points as shown in the app: 1500 gives "1,500".
 */
public class PointsFormatter {

    public static String format(int points) {
        return NumberFormatter.format(points);
    }
}

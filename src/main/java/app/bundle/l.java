package app.bundle;

/**
 * Short names for number helpers: e is NumberUtils.isNumeric and b formats points.
 */
public class l {

    public static boolean e(String value) {
        return NumberUtils.isNumeric(value);
    }

    public static String b(int points) {
        return NumberFormatter.format(points);
    }
}

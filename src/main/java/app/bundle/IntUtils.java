package app.bundle;

/**
 * Integers as shown in the UI.
 */
public class IntUtils {

    public static String formatToThousandSeparator(int number) {
        return NumberFormatter.format(number);
    }
}

package app.bundle;

import java.util.Locale;

/**
 * Whole numbers with a thousands separator, as points are shown: 12345 gives "12,345".
 */
public class NumberFormatter {

    public static String format(int number) {
        return String.format(Locale.US, "%,d", number);
    }
}

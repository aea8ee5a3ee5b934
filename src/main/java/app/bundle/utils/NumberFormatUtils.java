package app.bundle.utils;

import app.bundle.NumberFormatter;

/**
 * Points and counts with a thousands separator.
 */
public class NumberFormatUtils {

    public static String formatNumber(int number) {
        return NumberFormatter.format(number);
    }
}

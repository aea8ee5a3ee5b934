package core.common.utils;

import app.bundle.DateFormatUtils;

/**
 * Server date-times in a display pattern.
 */
public class DateTimeUtils {

    /**
     * The server value in the pattern, e.g. "dd/MM/yyyy" or "HH:mm"; empty for a null or
     * unreadable value.
     */
    public static String formatDate(String serverDate, String pattern) {
        // Pattern letters are case-sensitive: "HH" is the 24-hour clock, "hh" the 12-hour one.
        return DateFormatUtils.formatDate(serverDate, pattern);
    }
}

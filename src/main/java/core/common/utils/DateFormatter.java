package core.common.utils;

import app.bundle.DateFormatUtils;

/**
 * Server dates in the app's short display form.
 */
public class DateFormatter {

    /**
     * "2024-01-31T00:00:00" gives "31.01.2024"; empty for a null or unreadable value.
     */
    public static String format(String serverDate) {
        // Pattern letters are case-sensitive: MM is the month, mm would be minutes.
        return DateFormatUtils.formatDate(serverDate, "dd.MM.yyyy");
    }
}

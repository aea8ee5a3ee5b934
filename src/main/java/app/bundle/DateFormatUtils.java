package app.bundle;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Dates as the server writes them ("2024-01-31T18:30:00", local time; any fraction or zone after
 * the seconds is ignored, and a plain "2024-01-31" is read too) and their display forms.
 */
public class DateFormatUtils {

    public static final String SERVER_PATTERN = "yyyy-MM-dd'T'HH:mm:ss";
    private static final String DATE_ONLY_PATTERN = "yyyy-MM-dd";

    /**
     * Null for a null or unreadable value.
     */
    public static Date parse(String serverDate) {
        if (serverDate == null) {
            return null;
        }
        for (String pattern : new String[]{SERVER_PATTERN, DATE_ONLY_PATTERN}) {
            try {
                return new SimpleDateFormat(pattern, Locale.US).parse(serverDate);
            } catch (ParseException e) {
                // try the next form
            }
        }
        return null;
    }

    public static Date parseDate(String serverDate) {
        return parse(serverDate);
    }

    public static Date toDate(String serverDate) {
        return parse(serverDate);
    }

    /**
     * The server form of a date, as sent back to it.
     */
    public static String format(Date date) {
        return new SimpleDateFormat(SERVER_PATTERN, Locale.US).format(date);
    }

    /**
     * A server date shown in the given pattern, e.g. "dd.MM.yyyy"; empty when the value is null
     * or unreadable.
     */
    public static String formatDate(String serverDate, String pattern) {
        Date date = parse(serverDate);
        return date == null ? "" : new SimpleDateFormat(pattern, Locale.US).format(date);
    }

    public static String format(String serverDate, String pattern) {
        return formatDate(serverDate, pattern);
    }
}

package app.bundle;

/**
 * Server dates in the app's short display form.
 */
public class DateUtils {

    /**
     * "2024-01-31T00:00:00" gives "31.01.2024".
     */
    public static String formatDate(String serverDate) {
        return DateFormatUtils.formatDate(serverDate, "dd.MM.yyyy");
    }
}

package app.bundle;

import java.util.Locale;
import java.util.concurrent.TimeUnit;

/**
 * Time left as a clock string.
 */
public class CountdownFormat {

    /**
     * Minutes and seconds, both two digits: 95000 ms gives "01:35".
     */
    public static String minutesSeconds(long millis) {
        long minutes = TimeUnit.MILLISECONDS.toMinutes(millis);
        long seconds = TimeUnit.MILLISECONDS.toSeconds(millis) - TimeUnit.MINUTES.toSeconds(minutes);
        return String.format(Locale.US, "%02d:%02d", minutes, seconds);
    }
}

package c.j.f;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import app.bundle.DateFormatUtils;

/**
 * Dates kept as text in the server form ("2024-01-31T18:30:00"): a is now, c reads one back and
 * e is the format itself.
 */
public class k {

    public static String a() {
        return DateFormatUtils.format(new Date());
    }

    /**
     * Null for an empty or unreadable value.
     */
    public static Date c(String value) {
        return DateFormatUtils.parse(value);
    }

    public static DateFormat e() {
        return new SimpleDateFormat(DateFormatUtils.SERVER_PATTERN, Locale.US);
    }
}

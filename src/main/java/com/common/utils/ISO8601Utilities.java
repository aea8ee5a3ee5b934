package com.common.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Date and time in the ISO 8601 form the server uses, "2024-01-31T18:30:00" (local time).
 */
public class ISO8601Utilities {

    private static final String PATTERN = "yyyy-MM-dd'T'HH:mm:ss";

    public static String formatDateTime(Date date) {
        // A new formatter on each call, since SimpleDateFormat is not thread-safe. Locale.US keeps
        // the digits ASCII on any device.
        return new SimpleDateFormat(PATTERN, Locale.US).format(date);
    }

    /**
     * Anything after the seconds (a fraction or a zone) is ignored; null for a null value.
     */
    public static Date parseDateTime(String value) throws ParseException {
        // Parsing is lenient by default, so "2024-02-30T00:00:00" gives March 1. Text that does
        // not start in the pattern throws ParseException.
        return value == null ? null : new SimpleDateFormat(PATTERN, Locale.US).parse(value);
    }
}

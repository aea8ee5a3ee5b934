package app.bundle.util;

import java.util.regex.Pattern;

/**
 * URL checks.
 */
public class UrlUtils {

    private static final Pattern SCHEME_AND_HOST = Pattern.compile("^[a-zA-Z][a-zA-Z0-9+.-]*://.+");

    /**
     * True when the URL starts with its scheme and "://", e.g. "https://host/page"; a path such as
     * "content/page?at=10:30" is relative.
     */
    public static boolean isAbsoluteUrl(String url) {
        return url != null && SCHEME_AND_HOST.matcher(url).matches();
    }
}

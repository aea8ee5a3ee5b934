package app.bundle.util;

/**
 * String checks.
 */
public class StringUtils {

    /**
     * False for null and ""; any other text, even spaces only, is not empty.
     */
    public static boolean isNotEmpty(String value) {
        return value != null && !value.isEmpty();
    }
}

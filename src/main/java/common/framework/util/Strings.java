package common.framework.util;

import app.bundle.util.StringUtils;

/**
 * String checks.
 */
public class Strings {

    /**
     * True for a value that is neither null nor empty.
     */
    public static boolean isValid(String value) {
        // Null gives false, so callers need no null check first.
        return StringUtils.isNotEmpty(value);
    }
}

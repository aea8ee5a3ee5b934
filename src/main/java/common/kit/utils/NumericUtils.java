package common.kit.utils;

import app.bundle.NumberUtils;

/**
 * Number checks.
 */
public class NumericUtils {

    public static boolean isNumeric(String value) {
        // Same check as StringValidator.isNumeric; both forward to NumberUtils.
        return NumberUtils.isNumeric(value);
    }
}

package com.toolbox.utils;

import app.bundle.NumberUtils;

/**
 * Checks on string values.
 */
public class StringValidator {

    public static boolean isNumeric(String value) {
        // Same check as NumericUtils.isNumeric; both forward to NumberUtils.
        return NumberUtils.isNumeric(value);
    }
}

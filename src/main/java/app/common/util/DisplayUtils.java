package app.common.util;

import app.bundle.DimensionUtils;

/**
 * Display conversions.
 */
public class DisplayUtils {

    public static int dpToPx(int dp) {
        return DimensionUtils.dpToPx(dp);
    }
}

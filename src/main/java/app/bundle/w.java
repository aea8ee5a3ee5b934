package app.bundle;

import android.content.Context;

/**
 * Short names for DimensionUtils: k is the screen width, c converts dp to pixels and m is the
 * Lollipop (API 21) check.
 */
public class w {

    public static int k(Context context) {
        return DimensionUtils.getScreenWidth(context);
    }

    public static int c(int dp) {
        return DimensionUtils.dpToPx(dp);
    }

    public static boolean m() {
        return DimensionUtils.supportsTransitions();
    }
}

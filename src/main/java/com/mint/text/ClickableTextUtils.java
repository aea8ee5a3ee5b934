package com.mint.text;

import android.widget.TextView;

/**
 * Clickable words in text views.
 */
public class ClickableTextUtils {

    /**
     * As ClickSpan.attach: the first occurrence of the word runs the action when tapped.
     */
    public static void makeWordClickable(TextView view, String word, int color, Runnable onClick) {
        // All click behaviour lives in ClickSpan.attach; this only forwards its arguments.
        ClickSpan.attach(view, word, color, onClick);
    }
}

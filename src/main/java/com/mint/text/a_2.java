package com.mint.text;

import android.widget.TextView;

/**
 * Short name for ClickSpan.attach.
 */
public class a_2 {

    public static void a(TextView view, String word, int color, Runnable onClick) {
        ClickSpan.attach(view, word, color, onClick);
    }
}

package com.mint.text;

import android.text.TextPaint;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.TextView;

/**
 * A word in a text view that links to a URL, drawn as a link in the given colour. Tapping it runs
 * the given action, or without one opens the URL in the app that views it.
 */
public class ClickUrlSpan extends URLSpan {

    private final int color;
    private final Runnable onClick;

    public ClickUrlSpan(String url, int color, Runnable onClick) {
        super(url);
        this.color = color;
        this.onClick = onClick;
    }

    /**
     * Links the first occurrence of the word in the view's current text to the URL; the action
     * runs on a tap. Styles and links already on the text are kept.
     */
    public static void attach(TextView view, String word, int color, Runnable onClick, String url) {
        // With a null action this is the same as addClickableUrl.
        ClickSpan.setSpan(view, word, new ClickUrlSpan(url, color, onClick));
    }

    /**
     * Links the first occurrence of the word to the URL, which opens on a tap.
     */
    public static void addClickableUrl(TextView view, String word, int color, String url) {
        ClickSpan.setSpan(view, word, new ClickUrlSpan(url, color, null));
    }

    @Override
    public void onClick(View widget) {
        if (onClick != null) {
            onClick.run();
        } else {
            // No action given, so the URL opens through the URLSpan's own handling.
            super.onClick(widget);
        }
    }

    @Override
    public void updateDrawState(TextPaint paint) {
        super.updateDrawState(paint);
        // Set after super, so this colour replaces the link colour; the underline stays.
        paint.setColor(color);
    }
}

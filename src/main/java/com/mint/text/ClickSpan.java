package com.mint.text;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

/**
 * A word in a text view that runs an action when tapped, drawn as a link in the given colour.
 */
public class ClickSpan extends ClickableSpan {

    private final int color;
    private final Runnable onClick;

    public ClickSpan(int color, Runnable onClick) {
        this.color = color;
        this.onClick = onClick;
    }

    /**
     * Makes the first occurrence of the word in the view's current text clickable. Styles and
     * links already on the text are kept; a word that does not occur leaves the text as it is.
     */
    public static void attach(TextView view, String word, int color, Runnable onClick) {
        setSpan(view, word, new ClickSpan(color, onClick));
    }

    static void setSpan(TextView view, String word, Object span) {
        CharSequence current = view.getText();
        // Matching is case-sensitive and only the first occurrence is used. A null or empty word
        // leaves the text unchanged.
        int start = word == null || word.isEmpty() ? -1 : current.toString().indexOf(word);
        if (start < 0) {
            return;
        }
        SpannableString text = new SpannableString(current);
        // Text typed at either edge of the word does not join the span.
        text.setSpan(span, start, start + word.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        view.setText(text);
        // Without LinkMovementMethod a tap never reaches the span's onClick. This replaces any
        // movement method already set on the view.
        view.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    public void onClick(View widget) {
        onClick.run();
    }

    @Override
    public void updateDrawState(TextPaint paint) {
        super.updateDrawState(paint);
        // Set after super, so this colour wins over the default link colour while the underline
        // stays.
        paint.setColor(color);
    }
}

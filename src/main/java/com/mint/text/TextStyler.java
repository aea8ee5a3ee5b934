package com.mint.text;

import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.ForegroundColorSpan;
import android.text.style.MetricAffectingSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.widget.TextView;

/**
 * Styles one part of a text view's text: its first occurrence in the text gets the style. The
 * text is set on the view; when the view already shows that same text with styles, they are
 * kept, so several calls can style the same text (e.g. colour, then size). A part that does not
 * occur leaves the text unstyled.
 */
public class TextStyler {

    /**
     * colorPart, setSpanColor and applyStyle do the same; so do the three size methods and the
     * three bold-only methods.
     */
    public static void colorPart(TextView view, String text, String part, int color) {
        apply(view, text, part, new ForegroundColorSpan(color));
    }

    public static void setSpanColor(TextView view, String text, String part, int color) {
        apply(view, text, part, new ForegroundColorSpan(color));
    }

    public static void applyStyle(TextView view, String text, String part, int color) {
        apply(view, text, part, new ForegroundColorSpan(color));
    }

    /**
     * Bold and in the colour.
     */
    public static void applyBoldColor(TextView view, String text, String part, int color) {
        // Both spans go on the same range in one call.
        apply(view, text, part, new StyleSpan(Typeface.BOLD), new ForegroundColorSpan(color));
    }

    /**
     * The part's size relative to the rest, e.g. 1.5f for half as large again.
     */
    public static void resizePart(TextView view, String text, String part, float proportion) {
        // E.g. 0.5f makes the part half as large.
        apply(view, text, part, new RelativeSizeSpan(proportion));
    }

    public static void setSpanRelativeSize(TextView view, String text, String part, float proportion) {
        apply(view, text, part, new RelativeSizeSpan(proportion));
    }

    public static void applyRelativeSize(TextView view, String text, String part, float proportion) {
        apply(view, text, part, new RelativeSizeSpan(proportion));
    }

    /**
     * Bold.
     */
    public static void emphasizePart(TextView view, String text, String part) {
        apply(view, text, part, new StyleSpan(Typeface.BOLD));
    }

    public static void styleSubstring(TextView view, String text, String part) {
        apply(view, text, part, new StyleSpan(Typeface.BOLD));
    }

    /**
     * Marks a new word (such as "new!") in bold.
     */
    public static void styleNewWord(TextView view, String text, String newWord) {
        apply(view, text, newWord, new StyleSpan(Typeface.BOLD));
    }

    /**
     * The part in the given typeface (e.g. the bold font of the app); a null typeface changes
     * nothing.
     */
    public static void style(TextView view, String text, String part, Typeface typeface) {
        apply(view, text, part, new TypefacePartSpan(typeface));
    }

    public static void applyFontToPart(TextView view, String text, String part, Typeface typeface) {
        apply(view, text, part, new TypefacePartSpan(typeface));
    }

    /**
     * Every span given goes on the same range.
     */
    private static void apply(TextView view, String text, String part, Object... spans) {
        CharSequence current = view.getText();
        // Earlier styles are kept only when the view shows the same characters with spans;
        // otherwise styling starts from plain text.
        Spannable styled = current instanceof Spanned && current.toString().equals(text)
                ? new SpannableString(current)
                : new SpannableString(text);
        // A null or empty part styles nothing; indexOf("") would give 0 and an empty span.
        int start = part == null || part.isEmpty() ? -1 : text.indexOf(part);
        if (start >= 0) {
            for (Object span : spans) {
                // E.g. "Total 12 items" with part "12" covers 6 to 8. EXCLUSIVE_EXCLUSIVE keeps
                // text inserted at either edge unstyled.
                styled.setSpan(span, start, start + part.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        // Set even when the part is missing, so the view always shows the new text.
        view.setText(styled);
    }

    /**
     * Draws and measures its text in one typeface.
     */
    private static class TypefacePartSpan extends MetricAffectingSpan {
        private final Typeface typeface;

        TypefacePartSpan(Typeface typeface) {
            this.typeface = typeface;
        }

        /**
         * Drawing and measuring both use the typeface, so the laid-out width matches the drawn
         * glyphs.
         */
        @Override
        public void updateDrawState(TextPaint paint) {
            apply(paint);
        }

        @Override
        public void updateMeasureState(TextPaint paint) {
            apply(paint);
        }

        private void apply(Paint paint) {
            // Without a typeface the paint keeps the view's own.
            if (typeface != null) {
                paint.setTypeface(typeface);
            }
        }
    }
}

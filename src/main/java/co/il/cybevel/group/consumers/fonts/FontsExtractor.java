package co.il.cybevel.group.consumers.fonts;

import android.content.Context;
import android.graphics.Typeface;

/**
 * The app's typefaces: the regular face of the app font (assets/fonts/Strauss-Regular.ttf) for
 * text, and its bold style for titles, buttons and highlighted words. The font is loaded from
 * the assets once and shared.
 */
public class FontsExtractor {
    private static final String REGULAR_FONT_PATH = "fonts/Strauss-Regular.ttf";

    /**
     * Static, so every FontsExtractor shares the faces after the first load, whatever Context
     * created it.
     */
    private static Typeface regular;
    private static Typeface bold;

    private final Context context;

    public FontsExtractor(Context context) {
        this.context = context;
    }

    public synchronized Typeface regularTypeface() {
        if (regular == null) {
            // Loaded from the assets only on first use.
            regular = Typeface.createFromAsset(context.getAssets(), REGULAR_FONT_PATH);
        }
        return regular;
    }

    public synchronized Typeface boldTypeface() {
        if (bold == null) {
            // Derived from the regular face rather than from a separate bold file, so both share
            // one font.
            bold = Typeface.create(regularTypeface(), Typeface.BOLD);
        }
        return bold;
    }

    // Text faces

    public Typeface getRegularTypeface() {
        return regularTypeface();
    }

    public Typeface getDefaultTypeface() {
        return regularTypeface();
    }

    public Typeface getTypeface() {
        return regularTypeface();
    }

    public Typeface getTextTypeface() {
        return regularTypeface();
    }

    public Typeface textTypeface() {
        return regularTypeface();
    }

    public Typeface getBodyTypeface() {
        return regularTypeface();
    }

    public Typeface getPrimaryTypeface() {
        return regularTypeface();
    }

    public Typeface getSubtitleTypeface() {
        return regularTypeface();
    }

    public Typeface getNumberTypeface() {
        return regularTypeface();
    }

    // Emphasis faces

    public Typeface getBoldTypeface() {
        return boldTypeface();
    }

    public Typeface getMediumTypeface() {
        return boldTypeface();
    }

    public Typeface getTitleTypeface() {
        return boldTypeface();
    }

    public Typeface titleTypeface() {
        return boldTypeface();
    }

    public Typeface getHeaderTypeface() {
        return boldTypeface();
    }

    public Typeface getButtonTypeface() {
        return boldTypeface();
    }

    public Typeface buttonTypeface() {
        return boldTypeface();
    }

    public Typeface getSecondaryTypeface() {
        return boldTypeface();
    }

    public Typeface getHighlightTypeface() {
        return boldTypeface();
    }

    public Typeface getHighlightFont() {
        return boldTypeface();
    }

    public Typeface getAccentTypeface() {
        return boldTypeface();
    }

    public Typeface getExtractor() {
        return boldTypeface();
    }
}

package com.mint.text;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Drops the typed or pasted characters that the rule does not keep; the others go in as typed.
 */
class KeepCharsFilter implements InputFilter {

    interface Rule {
        boolean keeps(char c);
    }

    /**
     * Everything but emoji and other pictographs (surrogate pairs and symbol characters).
     */
    static final Rule NO_PICTOGRAPHS = c -> {
        // Each half of a surrogate pair is SURROGATE on its own, so both halves of an emoji are
        // dropped, as is every character outside the Basic Multilingual Plane.
        int type = Character.getType(c);
        return type != Character.SURROGATE && type != Character.OTHER_SYMBOL;
    };

    /**
     * What names are written with: letters of any script, spaces, hyphens, apostrophes and the
     * Hebrew geresh and gershayim.
     */
    static final Rule NAME_CHARS = c -> Character.isLetter(c) || c == ' ' || c == '-' || c == '\''
            || c == '"' || c == '\u05F3' || c == '\u05F4';

    private final Rule rule;

    KeepCharsFilter(Rule rule) {
        this.rule = rule;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // Sized for the usual case where every character is kept.
        StringBuilder kept = new StringBuilder(end - start);
        // Only start..end is new input; dest already passed the filter.
        for (int i = start; i < end; i++) {
            char c = source.charAt(i);
            if (rule.keeps(c)) {
                kept.append(c);
            }
        }
        // Null keeps the input unchanged, spans included; otherwise the kept characters replace it
        // as plain text, e.g. "ab😀" goes in as "ab".
        return kept.length() == end - start ? null : kept;
    }
}

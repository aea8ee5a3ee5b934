package com.mint.text;

import android.text.InputFilter;
import android.widget.EditText;

import java.util.Arrays;

/**
 * Input rules for the fields of forms.
 */
public class TextInputHelper {

    /**
     * A first or last name: only letters of any script, spaces, hyphens, apostrophes and the
     * Hebrew geresh and gershayim can be typed or pasted.
     */
    public static void setupNameInput(EditText editText) {
        addFilter(editText, new KeepCharsFilter(KeepCharsFilter.NAME_CHARS));
    }

    /**
     * Free text: anything but emoji and other pictographs.
     */
    public static void setupNotesInput(EditText editText) {
        addFilter(editText, new KeepCharsFilter(KeepCharsFilter.NO_PICTOGRAPHS));
    }

    /**
     * Adds the filter after those the field already has (such as its maximum length).
     */
    public static void addFilter(EditText editText, InputFilter filter) {
        // Filters run in array order, each on the previous output, so a length limit already set
        // cuts the input first.
        InputFilter[] current = editText.getFilters();
        // The copy is one slot longer, and the last slot takes the new filter; a field with no
        // filters ends up with just this one.
        InputFilter[] filters = Arrays.copyOf(current, current.length + 1);
        filters[current.length] = filter;
        editText.setFilters(filters);
    }
}

package com.mint.text;

import android.widget.EditText;

/**
 * Input rules for the fields of forms.
 */
public class TextInputHelper {

    /**
     * A first or last name: only letters of any script, spaces, hyphens, apostrophes and the
     * Hebrew geresh and gershayim can be typed or pasted.
     */
    public static void setupNameInput(EditText editText) {
        b_2.a(editText, new KeepCharsFilter(KeepCharsFilter.NAME_CHARS));
    }

    /**
     * Free text: anything but emoji and other pictographs.
     */
    public static void setupNotesInput(EditText editText) {
        b_2.c(editText);
    }
}

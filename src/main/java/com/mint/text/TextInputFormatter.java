package com.mint.text;

import android.widget.EditText;

/**
 * Name fields: see TextInputHelper.setupNameInput.
 */
public class TextInputFormatter {

    public static void attach(EditText editText) {
        // Same as EditTextFormatter.configure and EditTextHelper.configure; change the rule in
        // TextInputHelper.
        TextInputHelper.setupNameInput(editText);
    }
}

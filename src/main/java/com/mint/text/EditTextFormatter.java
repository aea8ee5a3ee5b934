package com.mint.text;

import android.widget.EditText;

/**
 * Name fields: see TextInputHelper.setupNameInput.
 */
public class EditTextFormatter {

    public static void configure(EditText editText) {
        // Same as EditTextHelper.configure and TextInputFormatter.attach; change the rule in
        // TextInputHelper.
        TextInputHelper.setupNameInput(editText);
    }
}

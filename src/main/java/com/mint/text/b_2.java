package com.mint.text;

import android.text.InputFilter;
import android.widget.EditText;

import java.util.Arrays;

/**
 * Input filters on edit texts: a adds a filter after those the field already has (such as its
 * maximum length), c keeps emoji and other pictographs out of the field.
 */
public class b_2 {

    public static void a(EditText editText, InputFilter filter) {
        InputFilter[] current = editText.getFilters();
        InputFilter[] filters = Arrays.copyOf(current, current.length + 1);
        filters[current.length] = filter;
        editText.setFilters(filters);
    }

    public static void c(EditText editText) {
        a(editText, new KeepCharsFilter(KeepCharsFilter.NO_PICTOGRAPHS));
    }
}

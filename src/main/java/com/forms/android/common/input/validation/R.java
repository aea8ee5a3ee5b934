package com.forms.android.common.input.validation;

/**
 * The validation rules read their messages from this package's R; the strings live in the app's
 * resources (src/main/res/values/strings.xml), so each kind extends the app's R class.
 */
public final class R {
    public static class string extends co.il.cybevel.group.consumers.R.string {}
}

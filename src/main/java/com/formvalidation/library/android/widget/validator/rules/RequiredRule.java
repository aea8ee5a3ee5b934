package com.formvalidation.library.android.widget.validator.rules;

import android.content.Context;

import c.q.a.a.a.a.rules.NotEmptyValidator;

/**
 * Fails on an empty field, with the library's default "required" message.
 */
public class RequiredRule extends NotEmptyValidator {

    public RequiredRule(Context context) {
        // No message is given here; the parent's constructor decides it.
        super(context);
    }
}

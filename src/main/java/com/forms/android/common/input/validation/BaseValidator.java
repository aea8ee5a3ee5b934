package com.forms.android.common.input.validation;

import android.content.Context;

/**
 * A rule on the text of one field. The error message is either a string resource, read from the
 * context when asked for, or a literal text.
 */
public abstract class BaseValidator {
    private final Context context;
    private final int errorRes;
    private final String errorMessage;

    /**
     * The resource is read each time the message is asked for.
     */
    public BaseValidator(Context _context, int _errorRes) {
        context = _context;
        errorRes = _errorRes;
        errorMessage = null;
    }

    public BaseValidator(Context _context, String _errorMessage) {
        context = _context;
        errorRes = 0;
        errorMessage = _errorMessage;
    }

    /**
     * Returns false when the value breaks the rule. Throws when the value cannot be checked, and
     * the exception's message becomes the error.
     */
    public abstract boolean isValid(String value) throws ValidationException;

    public String getMessage() {
        return errorMessage != null ? errorMessage : context.getString(errorRes);
    }

    public Context getContext() {
        return context;
    }
}

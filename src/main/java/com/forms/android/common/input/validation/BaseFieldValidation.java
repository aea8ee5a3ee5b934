package com.forms.android.common.input.validation;

/**
 * Validation of one or more fields. isValid checks and shows the error on the field;
 * validate(true) only checks.
 */
public abstract class BaseFieldValidation {
    public abstract boolean isValid();

    /**
     * With false, validate also shows the error, as isValid does.
     */
    public abstract boolean validate(boolean withNoAction);
}

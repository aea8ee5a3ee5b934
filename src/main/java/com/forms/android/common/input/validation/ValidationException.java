package com.forms.android.common.input.validation;

/**
 * Thrown by a rule that cannot check a value at all (for example a pattern rule with no pattern).
 */
public class ValidationException extends Exception {
    /**
     * The message is shown as the field's error when validation shows errors.
     */
    public ValidationException(String message) {
        super(message);
    }
}

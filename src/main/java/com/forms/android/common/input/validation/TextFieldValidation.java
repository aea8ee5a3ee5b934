package com.forms.android.common.input.validation;

import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * The rules of one text field, checked in the order they were added; the first failing rule
 * decides. isValid shows its message as the field's error (and clears the error when all pass);
 * check only tells the result.
 */
public class TextFieldValidation extends BaseFieldValidation {
    private final TextView field;
    /**
     * Checked in the order added; the same rule added twice runs twice.
     */
    private final List<BaseValidator> validators = new ArrayList<>();

    public TextFieldValidation(TextView field) {
        this.field = field;
    }

    public void addValidator(BaseValidator validator) {
        validators.add(validator);
    }

    public boolean check() {
        return validate(true);
    }

    @Override
    public boolean isValid() {
        return validate(false);
    }

    @Override
    public boolean validate(boolean withNoAction) {
        // The text is read once, so every rule checks the same value.
        String value = field.getText().toString();
        for (BaseValidator validator : validators) {
            String error;
            try {
                if (validator.isValid(value)) continue;
                error = validator.getMessage();
            } catch (ValidationException e) {
                // A rule that cannot check the value counts as failing, with the exception's
                // message as the error.
                error = e.getMessage();
            }
            if (!withNoAction) field.setError(error);
            // Later rules are not run.
            return false;
        }
        // With no rules the field is always valid, and any error shown is cleared.
        if (!withNoAction) field.setError(null);
        return true;
    }
}

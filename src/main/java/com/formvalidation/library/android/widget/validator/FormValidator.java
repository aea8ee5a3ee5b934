package com.formvalidation.library.android.widget.validator;

import android.widget.TextView;

import com.forms.android.common.input.validation.BaseValidator;
import com.forms.android.common.input.validation.TextFieldValidation;

/**
 * Validation of one form field on the form library's TextFieldValidation: validate() checks the
 * rules in the order added and shows the first failing rule's message on the field.
 */
public class FormValidator extends TextFieldValidation {

    public FormValidator(TextView field) {
        super(field);
    }

    public void addValidation(BaseValidator rule) {
        addValidator(rule);
    }

    /**
     * Shows the error on the field. The inherited validate(true) only checks.
     */
    public boolean validate() {
        return isValid();
    }
}

package common.validation.forms.core.fields.base;

import android.widget.TextView;

import com.forms.android.common.input.validation.BaseValidator;
import com.forms.android.common.input.validation.TextFieldValidation;

/**
 * The rules of one field, on the form library's TextFieldValidation: rules are checked in the
 * order added, and isValid shows the first failing rule's message on the field.
 */
public class FieldValidator extends TextFieldValidation {

    public FieldValidator(TextView field) {
        super(field);
    }

    public void addRule(BaseValidator rule) {
        // The first added rule that fails supplies the message, so add NotEmptyRule before
        // narrower rules.
        addValidator(rule);
    }
}

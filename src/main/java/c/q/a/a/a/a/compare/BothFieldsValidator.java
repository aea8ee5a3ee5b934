/*
 * Passes when at least one of two text views is non-empty. Each view is checked through a fresh
 * TextFieldValidation, and both share one NotEmptyValidator. The error is set or cleared on the
 * first view only.
 */
package c.q.a.a.a.a.compare;

import android.content.Context;
import android.widget.TextView;

import com.forms.android.common.input.validation.BaseFieldValidation;
import com.forms.android.common.input.validation.BaseValidator;
import com.forms.android.common.input.validation.TextFieldValidation;
import c.q.a.a.a.a.rules.NotEmptyValidator;

public class BothFieldsValidator extends BaseFieldValidation {
    private TextView firstField;
    private TextView secondField;
    private Context context;

    public BothFieldsValidator(TextView primaryField, TextView secondaryField) {
        super();
        firstField = primaryField;
        secondField = secondaryField;
        context = firstField.getContext();
    }

    @Override
    public boolean isValid() {
        return validate(false);
    }

    @Override
    public boolean validate(boolean withNoAction) {
        // Both views share one NotEmptyValidator. Its message is what the first field shows on
        // failure.
        TextFieldValidation firstParameter = new TextFieldValidation(firstField);
        BaseValidator validator = new NotEmptyValidator(context);
        firstParameter.addValidator(validator);

        TextFieldValidation secondParameter = new TextFieldValidation(secondField);
        secondParameter.addValidator(validator);

        // Short-circuit OR: when the first field passes, check() is never called on the second.
        // Example: first empty and second "abc" gives true and clears the first field's error.
        if(firstParameter.check() || secondParameter.check()){
            firstField.setError(null);
            return true;
        }else{
            firstField.setError(validator.getMessage());
            return false;
        }

    }
}

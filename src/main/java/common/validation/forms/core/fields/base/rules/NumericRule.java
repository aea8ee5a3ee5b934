package common.validation.forms.core.fields.base.rules;

import android.content.Context;

import app.bundle.NumberUtils;

import com.forms.android.common.input.validation.BaseValidator;

/**
 * Fails unless the field holds digits only (surrounding spaces allowed), with the given message.
 */
public class NumericRule extends BaseValidator {

    public NumericRule(Context context, int errorRes) {
        super(context, errorRes);
    }

    @Override
    public boolean isValid(String value) {
        // Null fails; trimming lets " 42 " be checked as "42".
        return value != null && NumberUtils.isNumeric(value.trim());
    }
}

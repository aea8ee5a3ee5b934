/*
 * Accepts a value only when TextUtils.isDigitsOnly finds every character to be a digit. The error
 * text comes from a default string resource or from one passed in.
 */
package c.q.a.a.a.a.rules;

import android.content.Context;
import android.text.TextUtils;

import com.forms.android.common.input.validation.BaseValidator;
import com.forms.android.common.input.validation.R;

public class AlnumValidator extends BaseValidator {

    private static final int defaultErrorRes = R.string.validator_alnum;

    public AlnumValidator(Context _context) {
        super(_context, defaultErrorRes);
    }

    public AlnumValidator(Context _context, int _errorRes) {
        super(_context, _errorRes);
    }

    @Override
    public boolean isValid(String value) {
        return TextUtils.isDigitsOnly(value);
    }
}

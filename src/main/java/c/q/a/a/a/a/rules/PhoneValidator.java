/*
 * Accepts a value only when the whole string matches the platform's Patterns.PHONE expression. A
 * phone number embedded in other text fails, because matches() is used rather than find().
 */
package c.q.a.a.a.a.rules;

import android.content.Context;
import android.util.Patterns;

import com.forms.android.common.input.validation.BaseValidator;
import com.forms.android.common.input.validation.R;
import com.forms.android.common.input.validation.ValidationException;

import java.util.regex.Pattern;

public class PhoneValidator extends BaseValidator {

    private static final Pattern phonePattern = Patterns.PHONE;
    private static final int defaultErrorRes = R.string.validator_phone;

    public PhoneValidator(Context _context) {
        super(_context, defaultErrorRes);
    }

    public PhoneValidator(Context _context, int _errorRes) {
        super(_context, _errorRes);
    }

    @Override
    public boolean isValid(String value) throws ValidationException {
        // Although the signature declares ValidationException, this body does not throw it itself.
        return phonePattern.matcher(value).matches();
    }
}

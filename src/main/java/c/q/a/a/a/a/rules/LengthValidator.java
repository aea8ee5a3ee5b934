/*
 * Accepts a value whose length lies within the bounds given to the constructor.
 */
package c.q.a.a.a.a.rules;

import android.content.Context;

import com.forms.android.common.input.validation.BaseValidator;
import com.forms.android.common.input.validation.R;

public class LengthValidator extends BaseValidator {

    private int minLength = -1;
    private int maxLength = -1;

    private static final int defaultErrorRes = R.string.validator_length;

    public LengthValidator(Context _context, int _minLength, int _maxLength) {
        super(_context, defaultErrorRes);
        minLength = _minLength;
        maxLength = _maxLength;
    }

    @Override
    public boolean isValid(String value) {
        // Both bounds are inclusive. With min 2 and max 4, "ab" and "abcd" pass, while "a" and
        // "abcde" fail.
        return minLength <= value.length() && value.length() <= maxLength;
    }
}

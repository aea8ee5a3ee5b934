/*
 * Accepts a value made only of hexadecimal digits, optionally prefixed by one '#'.
 */
package c.q.a.a.a.a.rules;

import android.content.Context;

import com.forms.android.common.input.validation.BaseValidator;
import com.forms.android.common.input.validation.R;

import java.util.regex.Pattern;

public class HexValidator extends BaseValidator {

    /**
     * At least one hex digit is required. "#1aF" and "0F" pass, while "#", "" and "##1" fail.
     */
    private static final Pattern hexPattern = Pattern.compile("^(#|)[0-9A-Fa-f]+$");
    private static final int defaultErrorRes = R.string.validator_hex;

    public HexValidator(Context _context) {
        super(_context, defaultErrorRes);
    }

    public HexValidator(Context _context, int _errorRes) {
        super(_context, _errorRes);
    }

    @Override
    public boolean isValid(String value) {
        return hexPattern.matcher(value).matches();
    }
}

/*
 * Accepts every value and passes the literal text "NO ERROR" as its message instead of a string
 * resource.
 */
package c.q.a.a.a.a.rules;

import android.content.Context;

import com.forms.android.common.input.validation.BaseValidator;

public class NoErrorValidator extends BaseValidator {

    private static final String noErrorMessage = "NO ERROR";

    public NoErrorValidator(Context _context) {
        super(_context, noErrorMessage);
    }

    @Override
    public boolean isValid(String value) {
        return true;
    }
}

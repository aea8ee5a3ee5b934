/*
 * Accepts a value only when the whole string matches the platform's Patterns.WEB_URL expression. A
 * URL embedded in other text fails because matches() is used.
 */
package c.q.a.a.a.a.rules;

import android.content.Context;
import android.util.Patterns;

import com.forms.android.common.input.validation.BaseValidator;
import com.forms.android.common.input.validation.R;

import java.util.regex.Pattern;

public class UrlValidator extends BaseValidator {

    private static final Pattern urlPattern = Patterns.WEB_URL;
    private static final int defaultErrorRes = R.string.validator_url;

    public UrlValidator(Context _context) {
        super(_context, defaultErrorRes);
    }

    public UrlValidator(Context _context, int _errorRes) {
        super(_context, _errorRes);
    }

    @Override
    public boolean isValid(String value) {
        return urlPattern.matcher(value).matches();
    }
}

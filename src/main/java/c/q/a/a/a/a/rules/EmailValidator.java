/*
 * Accepts a non-empty value that fully matches an email-shaped regex. Null or empty always fails.
 * When setDomain has stored a non-empty domain, the part after '@' must match that domain instead.
 */
package c.q.a.a.a.a.rules;

import android.content.Context;
import android.text.TextUtils;

import com.forms.android.common.input.validation.BaseValidator;
import com.forms.android.common.input.validation.R;

import java.util.regex.Pattern;

public class EmailValidator extends BaseValidator {
    private static final int defaultErrorRes = R.string.validator_email;
    private String domain = "";

    public EmailValidator(Context _context) {
        super(_context, defaultErrorRes);
    }

    private boolean isNotEmpty(String field)
    {
        return !TextUtils.isEmpty(field);
    }

    public EmailValidator(Context _context, int _errorRes) {
        super(_context, _errorRes);
    }

    @Override
    public boolean isValid(String value) {
        if(isNotEmpty(value))
        {
            if(isNotEmpty(domain))
            {
                String regex = ".+@"+domain;
                return Pattern.compile(regex).matcher(value).matches();
            }
            else{
                String regex = ".+@.+\\.[a-z]+";
                return Pattern.compile(regex).matcher(value).matches();
            }
        }else{
            return false;
        }
    }

    public void setDomain(String domain ) {
        this.domain = domain;
    }
}

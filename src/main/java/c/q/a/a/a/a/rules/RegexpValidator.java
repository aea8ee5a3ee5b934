/*
 * Accepts a value that fully matches a caller-supplied pattern. One of the setPattern overloads
 * must run before isValid is called; until then, validation throws ValidationException.
 */
package c.q.a.a.a.a.rules;

import android.content.Context;

import com.forms.android.common.input.validation.BaseValidator;
import com.forms.android.common.input.validation.R;
import com.forms.android.common.input.validation.ValidationException;

import java.util.regex.Pattern;

public class RegexpValidator extends BaseValidator {
    private Pattern pattern;
    private static final int defaultErrorRes = R.string.validator_regexp;

    public RegexpValidator(Context _context) {
        super(_context, defaultErrorRes);
    }

    public RegexpValidator(Context _context, int _errorRes) {
        super(_context, _errorRes);
    }

    @Override
    public boolean isValid(String value) throws ValidationException {

        // A validator with no pattern set throws instead of returning false.
        if(pattern == null)
            throw new ValidationException("You can set Regexp Pattern first");

        return pattern.matcher(value).matches();

    }

    /**
     * The pattern is compiled here, so bad regex syntax throws PatternSyntaxException at set time
     * rather than during validation.
     */
    public void setPattern(String regExp)
    {
        pattern = Pattern.compile(regExp);    }

    public void setPattern(Pattern regExp)
    {
        pattern = regExp;
    }
}

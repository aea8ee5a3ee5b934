/*
 * Fails null and zero-length values through TextUtils.isEmpty. A value of only spaces passes
 * because nothing is trimmed. The message comes from a default or given string resource.
 */
package c.q.a.a.a.a.rules;

import android.content.Context;
import android.text.TextUtils;

import com.forms.android.common.input.validation.BaseValidator;
import com.forms.android.common.input.validation.R;

public class NotEmptyValidator extends BaseValidator {

    private static final int defaultErrorRes = R.string.validator_empty;

    public NotEmptyValidator(Context _context) {
        super(_context, defaultErrorRes);
    }

    public NotEmptyValidator(Context _context, int _errorRes) {
        super(_context, _errorRes);
    }

    @Override
    public boolean isValid(String value) {
        return !TextUtils.isEmpty(value);
    }


}

package common.validation.forms.core.fields.base.rules;

import android.content.Context;

import c.q.a.a.a.a.rules.NotEmptyValidator;

/**
 * Fails on an empty field, with the given message.
 */
public class NotEmptyRule extends NotEmptyValidator {

    public NotEmptyRule(Context context, int errorRes) {
        // Both arguments pass straight to NotEmptyValidator.
        super(context, errorRes);
    }
}

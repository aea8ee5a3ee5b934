/*
 * Passes only when the first view's text is non-empty and equals the second view's text exactly,
 * compared with case-sensitive String.equals. The error always goes on the second view, which
 * getErrorView exposes. The message comes from the default resource or from the one given to the
 * three-argument constructor. It is resolved through the second view's context on every failure.
 */
package c.q.a.a.a.a.compare;

import android.content.Context;
import android.text.TextUtils;
import android.widget.TextView;

import com.forms.android.common.input.validation.BaseFieldValidation;
import com.forms.android.common.input.validation.R;

public class MatchFieldsValidator extends BaseFieldValidation {
    private static final int defaultErrorRes = R.string.validator_confirm;
    private TextView firstField;
    private TextView secondField;
    private TextView errorView;
    private Context context;
    private final int errorMessageRes;

    public MatchFieldsValidator(TextView primaryField, TextView secondaryField) {
        super();
        firstField = primaryField;
        secondField = secondaryField;
        errorView = secondField;
        context = secondField.getContext();
        this.errorMessageRes = defaultErrorRes;
    }

    public MatchFieldsValidator(TextView primaryField, TextView secondaryField, int errorResId) {
        super();
        firstField = primaryField;
        secondField = secondaryField;
        errorView = secondField;
        context = secondField.getContext();
        this.errorMessageRes = errorResId;
    }

    private boolean isNotEmpty(String src) {
        return !TextUtils.isEmpty(src);
    }

    @Override
    public boolean isValid() {
        return validate(false);
    }

    @Override
    public boolean validate(boolean withNoAction) {
        String primaryValue = firstField.getText().toString();
        String secondaryValue = secondField.getText().toString();
        // Example: "abc" and "abc" pass. "" and "" fail because empty text never passes. "abc" and
        // "ABC" fail because case matters.
        if (isNotEmpty(primaryValue) && primaryValue.equals(secondaryValue)) {
            errorView.setError(null);
            return true;
        }

        errorView.setError(this.context.getString(this.errorMessageRes));
        return false;
    }

    public TextView getErrorView() {
        return errorView;
    }
}

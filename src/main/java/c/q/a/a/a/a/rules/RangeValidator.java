/*
 * Accepts non-empty text that parses as a double within an inclusive minimum and maximum. Null,
 * empty or non-numeric text fails.
 */
package c.q.a.a.a.a.rules;

import android.content.Context;

import com.forms.android.common.input.validation.BaseValidator;
import com.forms.android.common.input.validation.R;

public class RangeValidator extends BaseValidator {
    final double minValue;
    final double maxValue;
    private static final int defaultErrorRes = R.string.validator_range;
    /**
     * Kept separately so the overridden getMessage can resolve it. It stays at the default
     * resource unless the four-argument constructor sets it.
     */
    private int errorMessageRes = defaultErrorRes;
    public RangeValidator(Context _context, double _minValue, double _maxValue) {
        super(_context, defaultErrorRes);
        minValue = _minValue;
        maxValue = _maxValue;
    }

    public RangeValidator(Context _context, double _minValue, double _maxValue, int _errorRes) {
        super(_context, _errorRes);
        errorMessageRes = _errorRes;
        minValue = _minValue;
        maxValue = _maxValue;
    }

    @Override
    public String getMessage(){
        return getContext().getString(errorMessageRes);
    }

    @Override
    public boolean isValid(String value) {
        boolean status = false;
        if(value != null && value.length() > 0)
        {
            // Non-numeric text makes Double.parseDouble throw NumberFormatException, which fails
            // validation.
            double transformedValue;
            try {
                transformedValue =  Double.parseDouble(value);
            } catch (NumberFormatException e) {
                return false;
            }
            // Inclusive on both ends. With min 1 and max 10, "10" passes, "10.5" fails, and " 5 "
            // passes because Double.parseDouble trims surrounding whitespace. "NaN" parses but
            // fails both comparisons.
            if(transformedValue >= minValue && transformedValue <= maxValue)
            {
                status = true;
            }
        }

        return status;
    }
}

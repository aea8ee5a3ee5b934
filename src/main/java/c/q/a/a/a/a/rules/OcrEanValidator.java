package c.q.a.a.a.a.rules;

import android.content.Context;

import com.forms.android.common.input.validation.BaseValidator;

public class OcrEanValidator extends BaseValidator {
    /**
     * Holds the padded 13-digit form from the latest check. It is set even when the check digit
     * does not match.
     */
    private String eanCode;

    public OcrEanValidator(Context _context, int _errorRes) {
        super(_context, _errorRes);
    }

    public OcrEanValidator(Context _context, String _errorRes) {
        super(_context, _errorRes);
    }

    private boolean isValidEan13(String eanCode) {
        String cleanupEan = eanCode;

        // Any non-digit rejects the code before padding, so Character.getNumericValue below only
        // ever sees 0 to 9.
        for(int i=0; i < eanCode.length(); i++){
            if("0123456789".indexOf(eanCode.charAt(i)) == -1)
                return false;

        }
        //Pad the EAN number with a prefix where necessary until we have a 13
        // digit (12 digit + check digit) String.
        if(cleanupEan.length() == 8)
            cleanupEan = "00000" + cleanupEan;

        // Any length other than 8 or 13 gets the fixed prefix put before the original digits. Only
        // a 6-digit input reaches 13 this way; all others fail below. Empty input becomes 7 digits
        // and fails.
        if(cleanupEan.length() != 13)
            cleanupEan = "7290000" + eanCode;

        eanCode = cleanupEan;
        this.eanCode = cleanupEan;
        //Only 13 digit codes can be checked
        if(eanCode.length() != 13)
            return false;

        // The stored digit is compared as a one-character string against the computed digit turned
        // into text.
        String checkDigitOnBarCode = eanCode.substring(eanCode.length() - 1); //Got the check digit from the bar code
        String partialEanCodeWithOutLastDigit = eanCode.substring(0,eanCode.length() - 1);//Cut the last digit off the bar
        // code

        //Step 1. Add the values of the 2nd,4th,6th,8th,10th and 12th digits together
        int stepOneTotOfFirstSetOfNums =
                (Character.getNumericValue(partialEanCodeWithOutLastDigit.charAt(1) ) ) +
                        ( Character.getNumericValue(partialEanCodeWithOutLastDigit.charAt(3) ) ) +
                        ( Character.getNumericValue(partialEanCodeWithOutLastDigit.charAt(5) ) ) +
                        ( Character.getNumericValue(partialEanCodeWithOutLastDigit.charAt(7) ) ) +
                        ( Character.getNumericValue(partialEanCodeWithOutLastDigit.charAt(9) ) ) +
                        ( Character.getNumericValue(partialEanCodeWithOutLastDigit.charAt(11) ) );

        //Step 2. Add the values of the 1st,3rd,5th,7th,9th and 11th digits together
        int stepTwoTotOfSecondSetOdNums =
                (Character.getNumericValue(partialEanCodeWithOutLastDigit.charAt(0) ) ) +
                        ( Character.getNumericValue(partialEanCodeWithOutLastDigit.charAt(2) ) ) +
                        ( Character.getNumericValue(partialEanCodeWithOutLastDigit.charAt(4) ) ) +
                        ( Character.getNumericValue(partialEanCodeWithOutLastDigit.charAt(6) ) ) +
                        ( Character.getNumericValue(partialEanCodeWithOutLastDigit.charAt(8) ) ) +
                        ( Character.getNumericValue(partialEanCodeWithOutLastDigit.charAt(10) ) );

        //Step 3. Multiply the result of step 1 by 3
        int stepThreeTotalOfAbove = 3 * stepOneTotOfFirstSetOfNums;

        //Step 4. Add the results of steps 2 and 3 together
        int stepFourFullOddSum = stepThreeTotalOfAbove + stepTwoTotOfSecondSetOdNums;

        //Step 5. Subtract the last digit of the sum from 10 (0 stays 0) to find the check digit
        int stepFiveCheckDigit = stepFourFullOddSum % 10;

        // Worked example for "4006381333931": the odd-index sum 23 times 3 is 69, and adding the
        // even-index sum 20 gives 89. Then 89 % 10 is 9, and 10 - 9 is 1, which matches the last
        // digit.
        if(stepFiveCheckDigit != 0)
            stepFiveCheckDigit = 10 - stepFiveCheckDigit;

        String strLastDigitCalculcatedFromOcrData = String.valueOf(stepFiveCheckDigit);

        //Step 6. Compare the calculated check digit in step 5 to the barcode generated number in the last digit
        if( ( strLastDigitCalculcatedFromOcrData.equals(checkDigitOnBarCode) ) ==false ) {
            return false;
        }
        return true;
    }

    /**
     * Null before the first isValid call.
     */
    public String getEanCode() {
        return eanCode;
    }

    @Override
    public boolean isValid(String value) {
        return isValidEan13(value);
    }
}

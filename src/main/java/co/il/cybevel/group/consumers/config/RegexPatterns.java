package co.il.cybevel.group.consumers.config;

/**
 * Regular expressions of the app's input fields.
 */
public class RegexPatterns {

    /**
     * An Israeli mobile number as the registration asks for it: 05 and eight more digits.
     */
    public static final String IL_PHONE_REGEX = "^05\\d{8}$";

    /**
     * Any Israeli phone number, mobile or landline: 0 and eight or nine more digits.
     */
    public static final String PHONE_NUMBER_REGEX = "^0\\d{8,9}$";

    /**
     * Text with at least one digit (city and street names must have none).
     */
    public static final String HAS_DIGITS_REGEX = ".*\\d.*";
}

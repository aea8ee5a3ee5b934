package app.common.bundle;

/**
 * Reads typed values from link and bundle parameters.
 */
public class ParamParser {

    /**
     * The whole number in the text, or null when the text is null or not a whole number.
     */
    public static Integer parseIntOrNull(String value) {
        if (value == null) {
            return null;
        }
        try {
            return Integer.valueOf(value.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }
}

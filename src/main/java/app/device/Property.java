/*
 * Holds a mutable key and value pair; toString joins them as "key:value", so key "a" and value "b"
 * print as "a:b".
 */
package app.device;

public class Property {

    private String key;
    private String value;

    public Property(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    public String getKey() {
        return key;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public void setKey(String key) {
        this.key = key;
    }

    /**
     * Returns the same field as getValue, with no conversion.
     */
    public String getRawValue() {
        return value;
    }

    @Override
    public String toString() {
        return String.format("%s:%s", key, value);
    }

    // Returns the given value unchanged
    public String formatValue(String value) {
        return value;
    }
}

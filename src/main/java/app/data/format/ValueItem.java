/*
 * Wraps one string and returns it unchanged from format, with no conversion.
 */
package app.data.format;

public class ValueItem {
    private final String value;

    public ValueItem(String value) {
        this.value = value;
    }

    public String format() {
        return value;
    }
}

package util;

/**
 * Joins a prefix and a value into a string: format(5, "id=") gives "id=5". The other names are
 * the same join under the names their callers use.
 */
public final class StringFormatter {

    public static String format(Object value, String prefix) {
        return prefix + value;
    }

    public static String pad(Object value, String padding) {
        return format(value, padding);
    }

    public static String withPrefix(Object value, String prefix) {
        return format(value, prefix);
    }

    public static String formatWithPrefix(Object value, String prefix) {
        return format(value, prefix);
    }

    public static String formatWithLabel(Object value, String label) {
        return format(value, label);
    }

    public static String concat(Object value, String prefix) {
        return format(value, prefix);
    }
}

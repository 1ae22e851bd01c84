package text;

/**
 * Builds log and toString texts: a prefix followed by a value, or a builder closed by its last
 * value and end character.
 */
public final class MessageFormatter {
    private MessageFormatter() {
    }

    public static String concat(String prefix, String value) {
        return prefix + value;
    }

    public static String format(String prefix, String value) {
        return prefix + value;
    }

    /** Appends value and end to the builder and returns its text. */
    public static String format(StringBuilder builder, Object value, char end) {
        builder.append(value);
        builder.append(end);
        return builder.toString();
    }
}

package strings;

/**
 * Ends a description being built with a flag and its closing text.
 */
public final class BoolToStringHelper {

    private BoolToStringHelper() {
    }

    /** Appends the flag and then the closing text to sb, and returns the result. */
    public static String finish(StringBuilder sb, boolean value, String close) {
        sb.append(value);
        sb.append(close);
        return sb.toString();
    }
}

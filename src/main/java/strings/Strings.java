package strings;

/**
 * Small string builders.
 */
public final class Strings {

    /** Appends text and then the closing character to sb, and returns the result. */
    public static String wrap(StringBuilder sb, Object text, char close) {
        return sb.append(text).append(close).toString();
    }
}

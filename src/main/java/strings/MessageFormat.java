package strings;

/**
 * Small message builders.
 */
public final class MessageFormat {

    /** Appends each part to sb in turn, and returns the result. */
    public static String buildString(StringBuilder sb, Object... parts) {
        for (Object part : parts) {
            sb.append(part);
        }
        return sb.toString();
    }
}

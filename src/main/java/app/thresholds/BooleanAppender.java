package app.thresholds;

/**
 * Appends two flags, each followed by its text, to a description being built.
 */
public final class BooleanAppender {

    private BooleanAppender() {
    }

    public static void append(StringBuilder sb, boolean first, String afterFirst, boolean second, String afterSecond) {
        sb.append(first);
        sb.append(afterFirst);
        sb.append(second);
        sb.append(afterSecond);
    }
}

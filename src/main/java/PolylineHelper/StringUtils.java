package PolylineHelper;

/**
 * Text checks.
 */
public final class StringUtils {

    private StringUtils() {
    }

    /**
     * True for null, empty text, or text of whitespace only.
     */
    public static boolean isBlank(CharSequence text) {
        if (text == null) {
            return true;
        }
        for (int i = 0; i < text.length(); i++) {
            if (!Character.isWhitespace(text.charAt(i))) {
                return false;
            }
        }
        return true;
    }
}

/*
 * Concatenates prefix, the decimal value and suffix; format(5, "a", "b") gives "a5b".
 */
package lazylayout;

public final class StringFormatter {
    public static StringBuilder format(int value, String prefix, String suffix) {
        return new StringBuilder(prefix).append(value).append(suffix);
    }
}

/*
 * Fails fast with a NullPointerException carrying the caller's message whenever the given value is
 * null.
 */
package support;

public final class Preconditions {
    public static void checkNotNull(Object value, String message) {
        if (value == null) {
            throw new NullPointerException(message);
        }
    }

}

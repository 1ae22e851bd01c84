/*
 * Appends the text "true" or "false" to the given string and returns the result.
 */
package onboarding;

public final class TextJoiner {

    /**
     * A null existing string makes the StringBuilder constructor throw a NullPointerException.
     */
    public static String concatWithFlag(String existing, boolean addSuffix) {
        StringBuilder result = new StringBuilder(existing);
        result.append(addSuffix);
        return result.toString();
    }
}

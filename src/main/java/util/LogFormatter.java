package util;

/**
 * Builds a log line: format(new StringBuilder("[0] "), 5, " | ") gives "[0] 5 | ".
 */
public final class LogFormatter {

    public static String format(StringBuilder message, Object value, String suffix) {
        return message.append(value).append(suffix).toString();
    }
}

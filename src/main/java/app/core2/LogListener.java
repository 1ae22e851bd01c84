/*
 * Callback contract that takes prioritized log messages, plus flush and close calls.
 */
package app.core2;

public interface LogListener {
    void close();

    void flush();

    void log(int priority, String message);
}

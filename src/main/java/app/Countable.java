/*
 * Contract for any object that reports a single integer count of itself.
 */
package app;

public interface Countable {
    int count();
}

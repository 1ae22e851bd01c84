/*
 * Callback that decides, from an old and a new value, whether they match.
 */
package coroutines.select;

public interface Matcher<R> {
    boolean matches(Object oldValue, Object newValue);
}

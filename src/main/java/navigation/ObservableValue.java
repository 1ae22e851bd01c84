/*
 * Adds no members of its own; it extends ComposableNavScope with the same type parameter.
 */
package navigation;

import nav.destination.ComposableNavScope;

public interface ObservableValue<T> extends ComposableNavScope<T> {

}

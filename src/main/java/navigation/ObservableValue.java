package navigation;

import nav.Destination;

/**
 * Adds no members; the Destination<T> contract applies unchanged.
 */
public interface ObservableValue<T> extends Destination<T> {

}

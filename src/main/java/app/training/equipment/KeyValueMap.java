package app.training.equipment;

import java.util.Collection;
import java.util.HashMap;

/**
 * Values grouped by key: DataRepository keeps its listeners here, a set per key.
 */
public final class KeyValueMap<K, V> {
    public HashMap<K, Collection<V>> entries;
}

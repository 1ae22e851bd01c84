package com.ralrevio.common.util;

import java.util.Map;

/**
 * A map that can be read but not changed.
 */
public interface ReadOnlyMap<K, V> {

	/** @return a modifiable copy of the entries. */
	Map<K, V> copy();

	V get(K k);

	ReadOnlyArray<K> keys();
}

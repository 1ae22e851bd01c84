/*
 * Read-only map over a private HashMap copy of its input, with its keys captured once as a
 * ReadOnlyArray.
 */
package com.ralrevio.common.util;

import java.util.HashMap;
import java.util.Map;

public class ReadOnlyHashMap<K, V> implements ReadOnlyMap<K, V> {

	private final Map<K, V> inner;

	private ReadOnlyArray<K> keys;

	public ReadOnlyHashMap() {
		inner = new HashMap<K, V>();
		keys = new ReadOnlyArray<K>();
	}

	public ReadOnlyHashMap(Map<K, V> map) {
		inner = new HashMap<K, V>(map);

		// Keys follow the HashMap's iteration order, which need not match the input map's order.
		keys = new ReadOnlyArray<K>(inner.keySet());
	}

	@Override
	public Map<K, V> copy() {
		return new HashMap<K, V>(inner);
	}

	@Override
	public V get(K k) {
		return inner.get(k);
	}

	@Override
	public ReadOnlyArray<K> keys() {
		return keys;
	}

}

/*
 * Wraps an Array it builds itself and exposes only reads, so holders cannot add or remove elements
 * through this type.
 */
package com.ralrevio.common.util;

import java.util.Collection;

public class ReadOnlyArray<T> {

	private final Array<T> inner;

	public ReadOnlyArray() {
		inner = new Array<T>();
	}

	public ReadOnlyArray(Collection<T> collection) {
		inner = new Array<T>();
		inner.addAll(collection);
	}

	public ReadOnlyArray(T t) {
		inner = new Array<T>();
		inner.add(t);
	}

	/**
	 * Returns a new Array, so changes to it never reach the wrapped one.
	 */
	public Array<T> copy() {
		return new Array<T>(inner);
	}

	public T get(int i) {
		return inner.get(i);
	}

	public T getFirst() {
		return inner.getFirst();
	}

	public T getLast() {
		return inner.getLast();
	}

	/**
	 * Uses defVal as the index; out of range gives null, as in Array.get.
	 */
	public T getNonNull(int defVal) {
		return inner.get(defVal);
	}

	public int indexOf(T t) {
		return inner.indexOf(t);
	}

	public boolean isEmpty() {
		return inner.isEmpty();
	}

	public int size() {
		return inner.size();
	}

}

/*
 * An ArrayList whose index reads and removals return null or false when out of range instead of
 * throwing, whose positional insert falls back to appending, and which adds helpers for the ends,
 * unique adds, counted removal and sorting with or without duplicates.
 */
package com.ralrevio.common.util;

import android.util.SparseArray;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;

public class Array<T> extends ArrayList<T> {

	private static final long serialVersionUID = 1L;

	public Array() {
		super();
	}

	public Array(Collection<T> collection) {
		super(collection);
	}

	/**
	 * Drains the iterator, so it is exhausted afterwards.
	 */
	public Array(Iterator<T> it) {
		while (it.hasNext())
			add(it.next());
	}

	/**
	 * Values are appended in the SparseArray's index order, which is ascending key order.
	 */
	public Array(SparseArray<T> array) {
		addAll(array);
	}

	public Array(T[] files) {
		addAll(files);
	}

	/**
	 * Appends the object if the location is invalid.
	 */
	@Override
	public void add(int location, T object) {
		// Any exception from the positional insert, such as an out-of-range index, turns into an
		// append; on an empty list add(5, x) gives [x].
		try {
			super.add(location, object);
		} catch (Exception e) {
			add(object);
		}
	}

	public Array<T> addAll(SparseArray<T> array) {
		final int n = array.size();
		for (int i = 0; i < n; i++) {
			add(array.valueAt(i));
		}
		return this;
	}

	public Array<T> addAll(T[] array) {
		for (T v : array) {
			add(v);
		}
		return this;
	}

	public boolean addUnique(T t) {
		if (!contains(t)) {
			add(t);
			return true;
		} else {
			return false;
		}
	}

	@Override
	public T get(int location) {
		if (location >= 0 && location < size()) {
			return super.get(location);
		} else {
			return null;
		}
	}

	public T getFirst() {
		return (size() > 0) ? get(0) : null;
	}

	public T getLast() {
		return getLast(0);
	}

	/**
	 * Counts back from the end: with [a, b, c], getLast(1) returns b and getLast(3) returns null.
	 */
	public T getLast(int less) {
		final int size = size();
		if (size > less) {
			return get(size - 1 - less);
		} else {
			return null;
		}
	}

	public T getOrThrow(int location) {
		if (location >= 0 && location < size()) {
			return super.get(location);
		} else {
			throw new ArrayIndexOutOfBoundsException("Index " + location);
		}
	}

	public boolean hasElements() {
		return !isEmpty();
	}

	public boolean isNotEmpty() {
		return !isEmpty();
	}

	public T popFirst() {
		return isNotEmpty() ? remove(0) : null;
	}

	public T popLast() {
		return isNotEmpty() ? remove(size() - 1) : null;
	}

	/**
	 * return null on failure.
	 */
	@Override
	public T remove(int location) {
		try {
			return super.remove(location);
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * return false on failure.
	 */
	@Override
	public boolean remove(Object object) {
		try {
			return super.remove(object);
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * @return the number removed
	 */
	public int removeAll(T t) {
		int numRemoved = 0;
		// Each pass removes one occurrence, so [a, b, a] with t = a loops twice and returns 2.
		while (true) {
			if (contains(t)) {
				remove(t);
				numRemoved++;
			} else {
				break;
			}
		}
		return numRemoved;
	}

	// Sorting methods

	public void sortKeepDups(Comparator<T> comparator) {
		Collections.sort(this, comparator);
	}

	/**
	 * Sorting puts comparator-equal elements side by side, so comparing each element with the last
	 * kept one keeps the first of each run; [3, 1, 3] becomes [1, 3].
	 */
	public void sortRemoveDups(Comparator<T> comparator) {
		Collections.sort(this, comparator);
		Iterator<T> it = iterator();
		T prev = null;
		while (it.hasNext()) {
			T curr = it.next();
			if ((prev != null) && (comparator.compare(prev, curr) == 0)) {
				it.remove();
			} else {
				prev = curr;
			}
		}
	}

}

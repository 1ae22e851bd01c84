/*
 * Immutable pair whose equality and hash are built from both values.
 */
package com.ralrevio.common.util;

public class PairNonNull<X, Y> {

	public final X first;
	public final Y second;

	public PairNonNull(X x, Y y) {
		first = x;
		second = y;
	}

	@SuppressWarnings("unchecked")
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		else if (obj == null || getClass() != obj.getClass())
			return false;
		else {
			PairNonNull<X, Y> pair = (PairNonNull<X, Y>) obj;
			// Calls equals on this pair's first, so first must be non-null.
			return first.equals(pair.first) && second.equals(pair.second);
		}
	}

	@Override
	public int hashCode() {
		// Both fields must be non-null here; hashes 2 and 5 give 2*31 + 5 = 67.
		int hashFirst = first.hashCode();
		int hashSecond = second.hashCode();
		return hashFirst * 31 + hashSecond;
	}

	@Override
	public String toString() {
		return "PairNonNull [" + first + " " + second + "]";
	}

}

/*
 * Work in joules, created and read only in that unit, with toString appending J.
 */
package com.ralrevio.common.datatypes;

/** Work done, held in joules. */
public class Work {

	private final double mJoules;

	private Work(double joules) {
		mJoules = joules;
	}

	public static Work fromJoules(double joules) {
		return new Work(joules);
	}

	public double asJoules() {
		return mJoules;
	}

	@Override
	public String toString() {
		return mJoules + "J";
	}
}

/*
 * Energy built only from kilojoules and read only in joules, so 1.5 kJ reads back as 1500 J.
 */
package com.ralrevio.common.datatypes;

/** An energy, held in joules. */
public class Energy {

	private final double mJoules;

	private Energy(double joules) {
		mJoules = joules;
	}

	public static Energy fromKilojoules(double kilojoules) {
		return new Energy(kilojoules * 1000.0);
	}

	public double asJoules() {
		return mJoules;
	}

	@Override
	public String toString() {
		return mJoules + "J";
	}
}

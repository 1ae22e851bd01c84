/*
 * Mass in kilograms, created and read only in that unit; toString appends kg.
 */
package com.ralrevio.common.datatypes;

/** A weight (mass), held in kilograms. */
public class Weight {

	private final double mKg;

	private Weight(double kg) {
		mKg = kg;
	}

	public static Weight fromKg(double kg) {
		return new Weight(kg);
	}

	public double asKg() {
		return mKg;
	}

	@Override
	public String toString() {
		return mKg + "kg";
	}
}

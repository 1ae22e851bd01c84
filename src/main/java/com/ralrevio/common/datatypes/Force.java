/*
 * Force in newtons, created and read in that same unit with no conversion.
 */
package com.ralrevio.common.datatypes;

/** A force, held in newtons. */
public class Force {

	private final double mNewtons;

	private Force(double newtons) {
		mNewtons = newtons;
	}

	public static Force fromNewtons(double newtons) {
		return new Force(newtons);
	}

	public double asNewtons() {
		return mNewtons;
	}

	@Override
	public String toString() {
		return mNewtons + "N";
	}
}

package com.ralrevio.common.datatypes;

/** An angle, held in degrees. */
public class Angle {

	private final double mDegrees;

	private Angle(double degrees) {
		mDegrees = degrees;
	}

	public static Angle fromDegrees(double degrees) {
		return new Angle(degrees);
	}

	public double asDegrees() {
		return mDegrees;
	}

	@Override
	public String toString() {
		return mDegrees + "deg";
	}
}

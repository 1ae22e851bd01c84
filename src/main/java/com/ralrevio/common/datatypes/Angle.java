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

	/** @return degrees brought into -180 to 180, e.g. 190 gives -170. */
	public static double fix180(double degrees) {
		double d = degrees % 360;
		if (d > 180) {
			d -= 360;
		} else if (d < -180) {
			d += 360;
		}
		return d;
	}

	public double asDegrees() {
		return mDegrees;
	}

	@Override
	public String toString() {
		return mDegrees + "deg";
	}
}

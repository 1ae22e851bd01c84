/*
 * Angular speed kept in radians per second. fromRpm and asRevolutionsPerMinute convert by 2π/60,
 * so 60 rpm is stored as about 6.283 rad/s.
 */
package com.ralrevio.common.datatypes;

/** An angular speed, held in radians per second. */
public class AngularSpeed {

	private final double mRadPerSec;

	private AngularSpeed(double radPerSec) {
		mRadPerSec = radPerSec;
	}

	public static AngularSpeed fromRadPerSec(double radPerSec) {
		return new AngularSpeed(radPerSec);
	}

	public static AngularSpeed fromRpm(double revolutionsPerMinute) {
		return new AngularSpeed(revolutionsPerMinute * 2 * Math.PI / 60.0);
	}

	public double asRadPerSec() {
		return mRadPerSec;
	}

	public double asRevolutionsPerMinute() {
		return mRadPerSec * 60.0 / (2 * Math.PI);
	}

	@Override
	public String toString() {
		// Prints revolutions per minute rather than the stored unit.
		return asRevolutionsPerMinute() + "rpm";
	}
}

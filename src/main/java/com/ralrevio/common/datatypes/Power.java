package com.ralrevio.common.datatypes;

/** A power, held in watts. */
public class Power {

	private final double mWatts;

	private Power(double watts) {
		mWatts = watts;
	}

	public static Power fromWatts(double watts) {
		return new Power(watts);
	}

	/** Power in watts from a torque in newton meters at an angular speed in radians per second. */
	public static double fromTorque(double torqueNm, double angularSpeedRadPerSec) {
		return torqueNm * angularSpeedRadPerSec;
	}

	public double asWatts() {
		return mWatts;
	}

	@Override
	public String toString() {
		return mWatts + "W";
	}
}

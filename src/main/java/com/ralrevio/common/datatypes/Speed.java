package com.ralrevio.common.datatypes;

/** A linear speed, held in meters per second. */
public class Speed {

	public static final Speed ZERO = new Speed(0);

	private final double mMps;

	private Speed(double mps) {
		mMps = mps;
	}

	public static Speed fromMps(double mps) {
		return new Speed(mps);
	}

	public static Speed fromMetersPerSecond(double mps) {
		return new Speed(mps);
	}

	/** The speed of the rim of a circle turning at the given angular speed. */
	public static Speed fromAngularSpeed(AngularSpeed angularSpeed, Circle circle) {
		return new Speed(angularSpeed.asRadPerSec() * circle.getRadius().asM());
	}

	public double asMps() {
		return mMps;
	}

	public double asMetersPerSecond() {
		return mMps;
	}

	@Override
	public String toString() {
		return mMps + "mps";
	}
}

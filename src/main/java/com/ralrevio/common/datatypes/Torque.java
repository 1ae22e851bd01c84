/*
 * Torque in newton meters. Multiplying it by an angular speed in rad/s gives watts, as
 * Power.fromTorque does.
 */
package com.ralrevio.common.datatypes;

/** A torque, held in newton meters. */
public class Torque {

	private final double mNm;

	private Torque(double nm) {
		mNm = nm;
	}

	public static Torque fromNewtonMeters(double nm) {
		return new Torque(nm);
	}

	public double asNewtonMeters() {
		return mNm;
	}

	@Override
	public String toString() {
		return mNm + "Nm";
	}
}

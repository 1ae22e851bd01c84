/*
 * Distance stored in meters. fromM and fromMeters do the same thing, as do fromMm and
 * fromMillimeters. Millimeters are divided by 1000, so 2500 mm is stored as 2.5 m and asMm returns
 * 2500.
 */
package com.ralrevio.common.datatypes;

/** A distance, held in meters. */
public class Distance {

	private final double mMeters;

	private Distance(double meters) {
		mMeters = meters;
	}

	public static Distance fromM(double meters) {
		return new Distance(meters);
	}

	public static Distance fromMeters(double meters) {
		return new Distance(meters);
	}

	public static Distance fromMm(double millimeters) {
		return new Distance(millimeters / 1000.0);
	}

	public static Distance fromMillimeters(double millimeters) {
		return new Distance(millimeters / 1000.0);
	}

	public double asM() {
		return mMeters;
	}

	public double asMm() {
		return mMeters * 1000.0;
	}

	@Override
	public String toString() {
		return mMeters + "m";
	}
}

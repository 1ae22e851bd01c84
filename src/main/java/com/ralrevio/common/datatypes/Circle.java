/*
 * Circle defined only by its circumference. getRadius divides by 2π on each call, so a 2.0 m
 * circumference gives about 0.318 m.
 */
package com.ralrevio.common.datatypes;

/** A circle, known by its circumference. */
public class Circle {

	private final Distance mCircumference;

	private Circle(Distance circumference) {
		mCircumference = circumference;
	}

	public static Circle fromCircumference(Distance circumference) {
		return new Circle(circumference);
	}

	public Distance getCircumference() {
		return mCircumference;
	}

	public Distance getRadius() {
		return Distance.fromM(mCircumference.asM() / (2 * Math.PI));
	}
}

/*
 * Event rate kept in events per minute, created and read only in that unit with no conversion.
 */
package com.ralrevio.common.datatypes;

/** A rate of events, held in events per minute. */
public class Rate {

	/**
	 * Shared instance; the field is final and nothing changes it.
	 */
	public static final Rate ZERO = new Rate(0);

	private final double mEventsPerMinute;

	private Rate(double eventsPerMinute) {
		mEventsPerMinute = eventsPerMinute;
	}

	public static Rate fromEventsPerMinute(double eventsPerMinute) {
		return new Rate(eventsPerMinute);
	}

	public double asEventsPerMinute() {
		return mEventsPerMinute;
	}

	@Override
	public String toString() {
		return mEventsPerMinute + "/min";
	}
}

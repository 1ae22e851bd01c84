package com.ralrevio.common.util;

import com.ralrevio.common.datatypes.TimePeriod;

public class RateReducer {

	private final long mMinPeriodMs;

	private long mLastUpTimeMs;

	public RateReducer(long minPeriodMs) {
		mMinPeriodMs = minPeriodMs;
		// The window starts at construction, so a call within minPeriodMs of creation is already
		// too soon.
		mLastUpTimeMs = TimePeriod.upTimeMs();
	}

	/**
	 * @return true if less than minPeriodMs since the last call to this method
	 *         that returned false.
	 */
	public boolean tooSoon() {
		long upTimeMs = TimePeriod.upTimeMs();
		return tooSoon(upTimeMs);
	}

	/**
	 * @return true if less than minPeriodMs since the last call to this method
	 *         that returned false.
	 */
	public boolean tooSoon(long upTimeMs) {
		// Only a false result moves the reference time, so repeated true results do not extend the
		// wait.
		long dts = upTimeMs - mLastUpTimeMs;

		if (dts < mMinPeriodMs) {
			return true;
		} else {
			mLastUpTimeMs = upTimeMs;
			return false;
		}
	}

}

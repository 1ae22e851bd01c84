package com.ralrevio.common.datatypes;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * An instant in time, held as milliseconds since the reference (the Unix epoch, 1970-01-01 UTC).
 */
public class TimeInstant {

	private final long mMsSinceRef;

	private TimeInstant(long msSinceRef) {
		mMsSinceRef = msSinceRef;
	}

	public static TimeInstant now() {
		return new TimeInstant(System.currentTimeMillis());
	}

	public static TimeInstant fromMs(long msSinceRef) {
		return new TimeInstant(msSinceRef);
	}

	public static TimeInstant fromMillisecondsSinceRef(long msSinceRef) {
		return new TimeInstant(msSinceRef);
	}

	public static TimeInstant fromSecondsSinceRef(long secondsSinceRef) {
		return new TimeInstant(secondsSinceRef * 1000L);
	}

	public static TimeInstant fromDate(Date date) {
		return new TimeInstant(date.getTime());
	}

	public long asMs() {
		return mMsSinceRef;
	}

	public long asMillisecondsSinceRef() {
		return mMsSinceRef;
	}

	public double asSecondsSinceRef() {
		return mMsSinceRef / 1000.0;
	}

	/** The time from this instant to now. */
	public TimePeriod getAge() {
		return TimePeriod.fromMs(System.currentTimeMillis() - mMsSinceRef);
	}

	/** Formats this instant in the default time zone with a SimpleDateFormat pattern. */
	public String format(String pattern) {
		return new SimpleDateFormat(pattern, Locale.US).format(new Date(mMsSinceRef));
	}

	@Override
	public String toString() {
		return "TimeInstant [" + format("yyyyMMdd.HHmmss.SSS") + "]";
	}
}

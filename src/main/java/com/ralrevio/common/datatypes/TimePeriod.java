package com.ralrevio.common.datatypes;

import android.os.SystemClock;

/**
 * A length of time, held in milliseconds. The static upTime helpers measure on the uptime clock
 * (SystemClock.uptimeMillis).
 */
public class TimePeriod {

	private final double mMs;

	private TimePeriod(double ms) {
		mMs = ms;
	}

	public static TimePeriod fromMs(double ms) {
		return new TimePeriod(ms);
	}

	public static TimePeriod fromMilliseconds(double ms) {
		return new TimePeriod(ms);
	}

	public static TimePeriod fromSeconds(double seconds) {
		return new TimePeriod(seconds * 1000.0);
	}

	public static TimePeriod fromMin(double minutes) {
		return new TimePeriod(minutes * 60000.0);
	}

	/** The period from startMs to endMs (negative when endMs is earlier). */
	public static TimePeriod betweenMilliseconds(long startMs, long endMs) {
		return new TimePeriod(endMs - startMs);
	}

	public static long upTimeMs() {
		return SystemClock.uptimeMillis();
	}

	public static long upTimeElapsedMs(long startUpTimeMs) {
		return upTimeMs() - startUpTimeMs;
	}

	public static boolean upTimeHasElapsed(long startUpTimeMs, long periodMs) {
		return upTimeElapsedMs(startUpTimeMs) >= periodMs;
	}

	public long asMs() {
		return (long) mMs;
	}

	public long asMilliseconds() {
		return (long) mMs;
	}

	public double asSeconds() {
		return mMs / 1000.0;
	}

	@Override
	public String toString() {
		return "TimePeriod [" + asSeconds() + "s]";
	}
}

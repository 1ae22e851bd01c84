package com.ralrevio.connector.util;

import java.util.Arrays;
import java.util.Collection;

/**
 * Tracks a coded counter that accumulates differences in a coded value while the differences can be communicated using fewer bytes.
 * 
 */
public class CodedValueAccumulator {

	public static final int ROLLOVER_ONE_BYTE = 0xFF;
	public static final int ROLLOVER_TWO_BYTES = 0xFFFF;
	public static final int ROLLOVER_THREE_BYTES = 0xFFFFFF;
	public static final long ROLLOVER_FOUR_BYTES = 0xFFFFFFFFL;

	private static final Collection<Long> PERMITTED_ROLLOVERS =
		Arrays.asList( (long) ROLLOVER_ONE_BYTE, 
				(long) ROLLOVER_TWO_BYTES, 
				(long) ROLLOVER_THREE_BYTES, 
				ROLLOVER_FOUR_BYTES);		

	private long lastValue;
	private long initTimeMs;
	private long lastTimeMs;
	private long lastChangeTimeMs;
	private final long rollover;
	private long accumValue;
	private long lastDelta;

	/**
	 * Construct a coded value accumulator
	 * @param initValue
	 * @param currTimeMillisecond
	 * @param rollover - One of the defined constants CodedValueAccumulator.ROLLOVER_...
	 */
	public CodedValueAccumulator(long initValue, long currTimeMillisecond, long rollover) {
		// -1 is accepted as "no value yet" and starts the counter at 0. Any other negative value
		// is rejected.
		if (initValue==-1) {
			initValue = 0;
		} else if (initValue<0) {
			throw new IllegalArgumentException("CodedValueAccumulator initValue cannot be negative "+initValue);	
		}
		
		// Only all-ones masks are allowed, because registerValue uses the rollover as a bit mask
		// to wrap deltas.
		if (!PERMITTED_ROLLOVERS.contains(rollover)) {
			throw new IllegalArgumentException("CodedValueAccumulator illegal rollover  "+rollover);
		}
		
		if (rollover != -1 && initValue > rollover) {
			throw new IllegalArgumentException("CodedValueAccumulator initValue already greater than rollover "+initValue+ " "+rollover);
		}
		
		accumValue = 0;
		lastValue = initValue;
		initTimeMs = currTimeMillisecond;
		lastTimeMs = initTimeMs;
		lastChangeTimeMs = initTimeMs;
		this.rollover = rollover;
	}

	/**
	 * Adjust values. Effective use is to keep track of values when there are communications issues.
	 * @param value
	 * @param currTimeMillisecond
	 */
	public void adjust(long value, long currTimeMillisecond) {
		// Moves the baseline without touching accumValue or lastDelta. The next registerValue
		// measures from this value.
		lastValue = value;
		lastTimeMs = currTimeMillisecond;
	}

	/**
	 * @return The accumulated coded value as reported by the series of register calls up to the most recent.
	 */
	public long getAccumulatedValue() {
		return accumValue;
	}

	/**
	 * @return Number of milliseconds between creation time and the most recent register call.
	 */
	public long getAccumulationPeriodMs() {
		return lastTimeMs - initTimeMs;
	}

	/** @return The last time of a register call that changed the accumulation. Useful in tracking the last
	 * event, such as a crank revolution.
	 */
	public long getLastChangeTimeMs() {
		return lastChangeTimeMs;
	}
	
	/**
	 * @return The difference between the most recent value and the one before it.
	 * Useful if you are tracking a state where only the most recent state change is significant and multiple changes
	 * are possible. For example, two consecutive button pushes in the same period might be reported as one, but this
	 * value could report 2.
	 */
	public long getLastDelta() {
		return lastDelta;
	}

	/**
	 * @return the most recently reported coded value.
	 */
	public long getLastValue() {
		return lastValue;
	}

	/**
	 * Register a coded value reported by a sensor.
	 * @param codedValue
	 * @param currTimeMillisecond
	 * @return true if the accumlated value changed.
	 */
	public boolean registerValue(long codedValue, long currTimeMillisecond) {
		// Wraps the difference within the counter width. For example, with ROLLOVER_ONE_BYTE, a
		// last value of 250 and a coded value of 4 give (4 - 250) & 0xFF = 10.
		final long delta = (codedValue - lastValue) & rollover;
		lastDelta = delta;
		accumValue += delta;
		// After masking, delta is never negative, so a repeated value leaves the change time
		// untouched.
		if (delta > 0) {
			lastChangeTimeMs = currTimeMillisecond;
		}
		lastValue = codedValue;
		lastTimeMs = currTimeMillisecond;
		return delta != 0;
	}

	/**
	 * Restart the accumulator, preserving the last coded value.
	 */
	public void reset() {
		accumValue = 0;
		// lastValue is kept, so the next registerValue still yields a delta relative to the last
		// reading. Only the totals and period restart.
		initTimeMs = lastTimeMs;
		lastChangeTimeMs = lastTimeMs;
	}
}

package com.ralrevio.connector.util;

import com.ralrevio.common.log.Logger;

/**
 * Converts 16-bit device tick counts into milliseconds, unwrapping rollovers and
 * resynchronising to system time on the first value or when values arrive too far apart.
 */
public class WFTimestamp3 {

	private final Logger logger;

	private final int rolloverTimeMs;
	private final int ticksPerSecond;

    private long accumDeviceTimeTicks = 0;
	private long lastRolloverSystemTimeMs = 0;

	private long firstSystemTimeMs;
	
	private long currentDeviceTimeMs = 0;
	private int lastDeviceTimeTicks = 0;

	private long lastDeviceTimeDeltaMs;
	private long lastSystemTimeMs = 0;

	private long overflowCount = 0;

	/**
	 * Starts true, so hasRolloverOverflow() reports true until the first accepted delta.
	 */
	private boolean overflowOccurred = true;
	
	
	// Rollover time in system time should be the maximum expected inter-packet delay between the sensor and connect.
	public WFTimestamp3(int rolloverTime, int period, String key) {
		this.rolloverTimeMs = rolloverTime;
		// This value is used as ticks per second. Every millisecond conversion divides by it, so
		// it must be non-zero.
		this.ticksPerSecond = period;
		final String TAG = "WFTimestamp3";
		logger = new Logger(TAG + "-" + key);
	}

	public long getCurrentDeviceTimeMs() {
		return currentDeviceTimeMs;
	}

	public long getCurrentDeviceTimePeriodMs() {
		// Both values are anchored to system time, so this is the elapsed time since the first
		// update.
		return currentDeviceTimeMs - firstSystemTimeMs;
	}

	public long getLastDeviceTimeDeltaMs() {
		return lastDeviceTimeDeltaMs;
	}

	public int getLastDeviceTimeTicks() {
		return lastDeviceTimeTicks;
	}

	public boolean hasRolloverOverflow() {
		return overflowOccurred;
	}

	@Override
	public String toString() {
		return "WFTimestamp3 [currentDeviceTimeMs=" + currentDeviceTimeMs + ", overflowCount=" + overflowCount + "]";
	}

    @Deprecated
    public boolean updateTimestampMurraySpecialEdition_old(int currentDeviceTimeTicks, long currentSystemTimeMs) {
        final long deltaSystemTimeMs = (currentSystemTimeMs - lastSystemTimeMs);
        // The mask unwraps the 16-bit counter. For example, going from 65530 to 5 gives
        // (5-65530)&0xFFFF = 11 ticks.
        int deltaDeviceTimeTicks = (currentDeviceTimeTicks - lastDeviceTimeTicks) & 0xFFFF;
        final long deltaDeviceTimeMs = Math.round(deltaDeviceTimeTicks * 1000.0 / ticksPerSecond);

        final boolean tooLongSinceLastValue = (deltaSystemTimeMs > rolloverTimeMs);
        final boolean firstValue = (firstSystemTimeMs == 0);
        // This variant also rejects a value when the system gap exceeds the device gap by more
        // than 3 ms.
        boolean timestampValid = !firstValue && !tooLongSinceLastValue && (deltaSystemTimeMs <= (deltaDeviceTimeMs + 3));

        if (timestampValid) {
            // If none of the above conditions are true, then we are valid!
            accumDeviceTimeTicks += deltaDeviceTimeTicks;
            long AccumDeltaDeviceTimeMs = Math.round(accumDeviceTimeTicks * 1000.0 / ticksPerSecond);
            final long nextCurrentDeviceTimeMs = (lastRolloverSystemTimeMs + AccumDeltaDeviceTimeMs);
            lastDeviceTimeDeltaMs = nextCurrentDeviceTimeMs - currentDeviceTimeMs;
            currentDeviceTimeMs = nextCurrentDeviceTimeMs;
            overflowOccurred = false;
        } else {
            accumDeviceTimeTicks = 0;
            lastRolloverSystemTimeMs = currentSystemTimeMs;
            currentDeviceTimeMs = currentSystemTimeMs;
            lastDeviceTimeTicks = 0;
            overflowOccurred = true;
            overflowCount++;
            if (firstValue) {
                firstSystemTimeMs = currentSystemTimeMs;
            }
        }

        // True when the device tick value differs from the previous one
        final boolean hasRolledOver = (currentDeviceTimeTicks != lastDeviceTimeTicks);

        // Remember this call's values for the next delta calculation
        lastSystemTimeMs = currentSystemTimeMs;
        lastDeviceTimeTicks = currentDeviceTimeTicks;

        return hasRolledOver;
    }

    @Deprecated
    public boolean updateTimestampMurraySpecialEdition(int currentDeviceTimeTicks, long currentSystemTimeMs) {
        // Delegates to updateTimestamp, not to the _old variant.
        return updateTimestamp(currentDeviceTimeTicks, currentSystemTimeMs);
    }

	public boolean updateTimestamp(int currentDeviceTimeTicks, long currentSystemTimeMs) {
		final long deltaSystemTimeMs = (currentSystemTimeMs - lastSystemTimeMs);
		
		final boolean firstValue = (firstSystemTimeMs == 0);
		final boolean tooLongSinceLastValue = (deltaSystemTimeMs > rolloverTimeMs);
		
		// A value is accepted only after the first call and when the system gap is within
		// rolloverTimeMs. Otherwise it resynchronises to system time.
		if ( firstValue == false && tooLongSinceLastValue == false ) {
			// If none of the above conditions are true, then we are valid!
			
			int deltaDeviceTimeTicks = (currentDeviceTimeTicks - lastDeviceTimeTicks) & 0xFFFF;
			
			final long deltaDeviceTimeMs = Math.round(deltaDeviceTimeTicks * 1000.0 / ticksPerSecond);
			
			accumDeviceTimeTicks += deltaDeviceTimeTicks;

			// Converts the accumulated ticks instead of summing per-call milliseconds, so rounding
			// does not build up. At 1024 ticks/s, one tick is 0.977 ms, and rounding each step
			// would add 1 ms every call.
			long AccumDeltaDeviceTimeMs = Math.round(accumDeviceTimeTicks * 1000.0 / ticksPerSecond);
			
			// Device time is measured from the system time of the last resync.
			final long nextCurrentDeviceTimeMs = (lastRolloverSystemTimeMs + AccumDeltaDeviceTimeMs);
			
			lastDeviceTimeDeltaMs = nextCurrentDeviceTimeMs - currentDeviceTimeMs;
			currentDeviceTimeMs = nextCurrentDeviceTimeMs;
			overflowOccurred = false;
		} else {
			// On a resync, device time jumps to system time. lastDeviceTimeTicks is reset to 0
			// here and overwritten at the end of the method.
			accumDeviceTimeTicks = 0;
			lastRolloverSystemTimeMs = currentSystemTimeMs;
			currentDeviceTimeMs = currentSystemTimeMs;
			lastDeviceTimeTicks = 0;

			overflowOccurred = true;
			overflowCount++;
			
			if ( firstValue ) {
				firstSystemTimeMs = currentSystemTimeMs;
			}
			if ( tooLongSinceLastValue ) {
				logger.w("updateTimestamp tooLongSinceLastValue deltaSystemTimeMs=" + deltaSystemTimeMs);
			}
		}

        // True when the device tick value differs from the previous one
        final boolean hasRolledOver = (currentDeviceTimeTicks != lastDeviceTimeTicks);

		// Remember this call's values for the next delta calculation
		lastSystemTimeMs = currentSystemTimeMs;
		lastDeviceTimeTicks = currentDeviceTimeTicks;
		return hasRolledOver;
	}
}

/*
 * Turns a 16-bit device tick counter, sampled together with the system clock, into a running total
 * of device time in milliseconds. Each add call compares the new sample with a stored baseline of
 * ticks and system time. The first sample, a repeated tick value, a gap longer than the rollover
 * time, or a device interval that disagrees with system time by more than 10 s all leave the total
 * unchanged and report invalid. Otherwise the wrapped tick difference becomes milliseconds and is
 * added to the total. The getters read the results under the same monitor as add.
 */
package com.ralrevio.connector.util;

import com.ralrevio.common.log.Logger;

public class CodedTimeAccumulator {

	private final Logger logger;

	private final int mRolloverTimeMs;
	private final int mTicksPerSecond;

	/**
	 * All mutable state lives in this holder and is touched only inside blocks synchronized on it,
	 * so add and the getters never see a half-updated baseline.
	 */
	private final MustLock lock = new MustLock();

	private static class MustLock {
		long systemTimeMs = 0;
		int deviceTimeTicks = 0;
		long deltaDeviceTimeMs;
		long accumDeviceTimeMs;

		boolean initialized;
		boolean valid = false;
	}

	public CodedTimeAccumulator(int rolloverTimeMs, int ticksPerSecond, String id) {
		mRolloverTimeMs = rolloverTimeMs;
		mTicksPerSecond = ticksPerSecond;
		logger = new Logger("CodedTimeAccumulator-" + id);
	}

	/**
	 * Registers a 16-bit device tick count taken at the given system time.
	 * 
	 * @param deviceTimeTicks
	 * @param systemTimeMs
	 * @return true if the new value produced a valid delta
	 */
	public boolean add(int deviceTimeTicks, long systemTimeMs) {
		synchronized (lock) {
			final long deltaSystemTimeMs = systemTimeMs - lock.systemTimeMs;
			// On the very first call the stored system time is still 0, so this value is huge, but
			// the initialized branch below runs first and ignores it.
			final boolean tooLongSinceLastValue = deltaSystemTimeMs > mRolloverTimeMs;
	
			if (!lock.initialized) {
				lock.initialized = true;
				
				lock.systemTimeMs = systemTimeMs;
				lock.deviceTimeTicks = deviceTimeTicks;
				lock.valid = false;
			} else if (lock.deviceTimeTicks == deviceTimeTicks) {
				logger.v("add ignoring deltaDeviceTimeRawMs 0");
	
				lock.valid = false;
				// -- No update of the stored system time or device ticks.
	
			} else if (tooLongSinceLastValue) {
				logger.e("add tooLongSinceLastValue deltaSystemTimeMs=" + deltaSystemTimeMs);
	
				lock.systemTimeMs = systemTimeMs;
				lock.deviceTimeTicks = deviceTimeTicks;
				lock.valid = false;
	
			} else {
				// Masking to 16 bits undoes counter wrap. For example, stored 65530 and new 4 give
				// (4 - 65530) & 0xFFFF = 10 ticks; at 1024 ticks per second that is 9.77 ms,
				// rounded to 10.
				final int deviceTimeTicksDelta  = ((deviceTimeTicks - lock.deviceTimeTicks) & 0xFFFF);
				final double deviceTimeTicksDelta_f = deviceTimeTicksDelta * 1000.0 / mTicksPerSecond;
				final long deviceTimeTicksDelta_l = Math.round(deviceTimeTicksDelta_f);
				
				final long deltaDeltasMs = Math.abs(deviceTimeTicksDelta_l - deltaSystemTimeMs);
	
				// The sample is rejected for accumulation, but the baseline still moves to it so
				// the following sample is measured from here.
				if (deltaDeltasMs > 10000) {
					logger.e("add deltaDeltasMs too big ", deltaDeltasMs);
					
					lock.systemTimeMs = systemTimeMs;
					lock.deviceTimeTicks = deviceTimeTicks;
					lock.valid = false;
					
				} else {			
					lock.deltaDeviceTimeMs = deviceTimeTicksDelta_l;
					lock.accumDeviceTimeMs += deviceTimeTicksDelta_l;
					
					lock.systemTimeMs = systemTimeMs;
					lock.deviceTimeTicks = deviceTimeTicks;
			
					lock.valid = true;
				}
			}

			return lock.valid;
		}
	}

	/**
	 * @return the accumDeviceTimeMs
	 */
	public long getAccumDeviceTimeMs() {
		synchronized (lock) {
			return lock.accumDeviceTimeMs;
		}
	}

	/**
	 * @return the deltaDeviceTimeMs
	 */
	public long getDeltaDeviceTimeMs() {
		synchronized (lock) {
			return lock.deltaDeviceTimeMs;
		}
	}


    /**
     * @return the deviceTimeTicks
     */
    public int getDeviceTimeTicks() {
        synchronized (lock) {
            return lock.deviceTimeTicks;
        }
    }

	/**
	 * @return the valid
	 */
	public boolean isValid() {
		synchronized (lock) {
			return lock.valid;
		}
	}
}

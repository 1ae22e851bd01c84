package com.ralrevio.connector.util;

import com.ralrevio.common.avg.MovAvg;
import com.ralrevio.common.datatypes.TimePeriod;

/**
 * Class to track drift of a device's clock, relative to the system clock. 
 * 
 */
public class DriftTracker {
	private final long minPeriodMs;
	private final MovAvg shortAvg;
	private final MovAvg longAvg;

	public DriftTracker() {
		this(TimePeriod.fromMin(1), TimePeriod.fromMin(10));
	}

	/**
	 * Construct the drift tracker
	 * @param shortAvgPeriod - Minimum time range before a drift factor is computed.
	 * @param longAvgPeriod - Averaging period of both moving averages.
	 */
	public DriftTracker(TimePeriod shortAvgPeriod, TimePeriod longAvgPeriod) {
		this.minPeriodMs = shortAvgPeriod.asMs();
		this.shortAvg = new MovAvg(longAvgPeriod);
		this.longAvg = new MovAvg(longAvgPeriod);
	}

	public double add(long deviceMs, long systemMs) {
		shortAvg.add(deviceMs, 0);
		longAvg.add(systemMs, 0);
		return getDriftFactor();
	}

	public double add_Dt(long deviceMs_Dt, long systemMs_Dt) {
		shortAvg.add_Dt(deviceMs_Dt, 0);
		longAvg.add_Dt(systemMs_Dt, 0);
		return getDriftFactor();
	}

	/**
	 * The factor is the system range divided by the device range. For example, 60,600 ms of system
	 * time over 60,000 ms of device time gives 1.01.
	 */
	private double getDriftFactor() {
		// If too soon to compute a metric, return a factor of 1.
		final long range1 = shortAvg.timeRangeMs();
		final long range2 = longAvg.timeRangeMs();

		// Until the device-side average spans minPeriodMs, the factor stays at 1.0.
		if (range1 < minPeriodMs) {
			return 1.0;
		} else {
			return range2 / (double) range1; 
		}
	}

	public long timeRange1Ms() {
		return shortAvg.timeRangeMs();
	}

	public long timeRange2Ms() {
		return longAvg.timeRangeMs();
	}
}

/*
 * Counts events from a rate that stays constant between samples: each registerRate credits the
 * previous rate for the time since the previous call, then makes the new rate and time current.
 */
package com.ralrevio.connector.conn.characteristics;

/**
 * Integrates a rate over time: each rate holds from its time until the next one.
 */
public class Integrator {

    public enum RateType {
        PER_SECOND(1000),
        PER_MINUTE(60000);

        /**
         * The length of one rate unit in milliseconds, used to scale rate times elapsed
         * milliseconds into events.
         */
        private final long periodMs;

        RateType(long periodMs) {
            this.periodMs = periodMs;
        }
    }

    private final RateType mRateType;
    private double mLastRate;
    private long mLastTimeMs;
    private double mAccumulatedEvents = 0;

    public Integrator(RateType rateType, double initialRate, long timeMs) {
        mRateType = rateType;
        mLastRate = initialRate;
        mLastTimeMs = timeMs;
    }

    public void registerRate(double rate, long timeMs) {
        long deltaMs = timeMs - mLastTimeMs;
        // A zero or negative interval adds nothing, but the rate and time below are still
        // replaced, so a backward timestamp becomes the new reference point.
        if (deltaMs > 0) {
            // For example, PER_MINUTE with a last rate of 90 held for 20000 ms adds 90 * 20000 /
            // 60000 = 30 events.
            mAccumulatedEvents += mLastRate * deltaMs / mRateType.periodMs;
        }
        mLastRate = rate;
        mLastTimeMs = timeMs;
    }

    /**
     * Leaves out the current rate since the last call, which is only counted at the next
     * registerRate.
     */
    public double getAccumulatedEvents() {
        return mAccumulatedEvents;
    }
}

/*
 * Holds one immutable power sample: the time given to CapabilityData, the instantaneous power, the
 * accumulated power and the device time over which that power was accumulated, all fixed at
 * construction.
 */
package com.ralrevio.connector.conn.characteristics;

import com.ralrevio.common.datatypes.Power;
import com.ralrevio.connector.capabilities.CapabilityData;
import com.ralrevio.connector.capabilities.FenneTro;

/**
 * One power sample: the instantaneous power, the power integrated over device time, and that
 * device time.
 */
public class FenneTroData extends CapabilityData implements FenneTro.Data {

    private final double mPowerWatts;
    private final double mAccumulatedPowerWatts;
    private final long mAccumDeviceTimeMs;

    public FenneTroData(long timeMs, double powerWatts, double accumulatedPowerWatts, long accumDeviceTimeMs) {
        super(timeMs);
        mPowerWatts = powerWatts;
        mAccumulatedPowerWatts = accumulatedPowerWatts;
        mAccumDeviceTimeMs = accumDeviceTimeMs;
    }

    @Override
    public Power getInstantaneousPower() {
        // Builds a new Power from the stored watts on each call; getPowerWatts returns the same
        // number as a raw double.
        return Power.fromWatts(mPowerWatts);
    }

    @Override
    public double getPowerWatts() {
        return mPowerWatts;
    }

    @Override
    public double getAccumulatedPowerWatts() {
        return mAccumulatedPowerWatts;
    }

    @Override
    public long getAccumDeviceTimeMs() {
        return mAccumDeviceTimeMs;
    }

    @Override
    public String toString() {
        // Shows only the instantaneous watts and the sample time, leaving out the accumulated
        // values.
        return "FenneTroData [" + mPowerWatts + "W " + getTimeMs() + "]";
    }
}

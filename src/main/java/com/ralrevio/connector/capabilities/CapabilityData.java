package com.ralrevio.connector.capabilities;

/**
 * Base of capability data: the time the data was received.
 */
public abstract class CapabilityData implements Capability.Data {

    private final long mTimeMs;

    public CapabilityData(long timeMs) {
        mTimeMs = timeMs;
    }

    @Override
    public long getTimeMs() {
        return mTimeMs;
    }
}

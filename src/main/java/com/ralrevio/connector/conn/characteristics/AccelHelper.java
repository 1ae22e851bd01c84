package com.ralrevio.connector.conn.characteristics;

import com.ralrevio.connector.packets.Packet;

/**
 * Keeps the last reading of the phone's accelerometer: the raw values and the values with gravity
 * removed. The capability these would feed is not named in this code.
 */
public class AccelHelper extends CharacteristicHelper {

    private float[] mValues;

    private float[] mLinearValues;

    public AccelHelper(CharacteristicHelper.Observer observer) {
        super(observer);
    }

    /** @param timestampNs the sensor event time, in nanoseconds. */
    public synchronized void onAccelerometerChanged(float[] values, float[] linearValues, long timestampNs) {
        mValues = values;
        mLinearValues = linearValues;
    }

    @Override
    public void processPacket(Packet packet) {
    }
}

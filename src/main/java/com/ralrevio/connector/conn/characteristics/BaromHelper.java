package com.ralrevio.connector.conn.characteristics;

import com.ralrevio.connector.capabilities.Capability;
import com.ralrevio.connector.packets.Packet;

/**
 * Keeps the last air pressure read from the phone's barometer, and registers the pressure
 * capability once a reading arrives.
 */
public class BaromHelper extends CharacteristicHelper {

    private float mPressureHPa;

    public BaromHelper(CharacteristicHelper.Observer observer) {
        super(observer);
    }

    /** @param timestampNs the sensor event time, in nanoseconds. */
    public void onPressureChanged(float pressureHPa, long timestampNs) {
        synchronized (this) {
            mPressureHPa = pressureHPa;
        }
        registerCapability(Capability.CapabilityType.PressureCapability);
    }

    public synchronized float getPressureHPa() {
        return mPressureHPa;
    }

    @Override
    public void processPacket(Packet packet) {
    }
}

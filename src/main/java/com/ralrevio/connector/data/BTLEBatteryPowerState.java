package com.ralrevio.connector.data;

/**
 * The Battery Power State byte (Bluetooth characteristic 0x2A1A): four 2-bit fields, from bit 0
 * up: present, discharging, charging and level. Without the byte every field is 0 (unknown).
 */
public class BTLEBatteryPowerState {

    private final int mState;

    public BTLEBatteryPowerState() {
        this((byte) 0);
    }

    public BTLEBatteryPowerState(byte state) {
        mState = state & 0xFF;
    }

    public int getPresent() {
        return mState & 0x03;
    }

    public int getDischarging() {
        return (mState >> 2) & 0x03;
    }

    public int getCharging() {
        return (mState >> 4) & 0x03;
    }

    public int getLevel() {
        return (mState >> 6) & 0x03;
    }

    @Override
    public String toString() {
        return "BTLEBatteryPowerState [present=" + getPresent() + " discharging=" + getDischarging() + " charging="
                + getCharging() + " level=" + getLevel() + "]";
    }
}

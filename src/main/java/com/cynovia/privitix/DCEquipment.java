package com.cynovia.privitix;

import java.util.UUID;

/**
 * A fitness machine found by {@link DCEquipmentManager}: its Bluetooth name and address, the live
 * readings of its data notifications and the console's hot key state. The FTMS service and
 * characteristic UUIDs are the Bluetooth SIG assigned numbers.
 */
public abstract class DCEquipment {
    public static final UUID FTMS_SERVICE_UUID = sig(0x1826);
    public static final UUID FTMS_MACHINE_FEATURE_UUID = sig(0x2ACC);
    public static final UUID FTMS_TREADMILL_DATA_UUID = sig(0x2ACD);
    public static final UUID FTMS_CROSS_TRAINER_DATA_UUID = sig(0x2ACE);
    public static final UUID FTMS_ROWER_DATA_UUID = sig(0x2AD1);
    public static final UUID FTMS_INDOOR_BIKE_DATA_UUID = sig(0x2AD2);
    public static final UUID FTMS_TRAINING_STATUS_UUID = sig(0x2AD3);
    public static final UUID FTMS_SUPPORTED_SPEED_RANGE_UUID = sig(0x2AD4);
    public static final UUID FTMS_SUPPORTED_INCLINATION_RANGE_UUID = sig(0x2AD5);
    public static final UUID FTMS_SUPPORTED_RESISTANCE_RANGE_UUID = sig(0x2AD6);
    public static final UUID FTMS_SUPPORTED_HEART_RATE_RANGE_UUID = sig(0x2AD7);
    public static final UUID FTMS_SUPPORTED_POWER_RANGE_UUID = sig(0x2AD8);
    public static final UUID FTMS_MACHINE_CONTROL_POINT_UUID = sig(0x2AD9);
    public static final UUID FTMS_MACHINE_STATUS_UUID = sig(0x2ADA);

    private static UUID sig(int shortUuid) {
        return UUID.fromString(String.format("%08x-0000-1000-8000-00805f9b34fb", shortUuid));
    }

    private final String name;
    private final String address;
    /** 0 paused, 1 started or resumed, 2 stopped, from the console's keys; -1 before any. */
    private int hotKeyStatus = -1;

    protected DCEquipment(String name, String address) {
        this.name = name;
        this.address = address;
    }

    public String getName() { return name; }
    public String getAddress() { return address; }
    public int getHotKeyStatus() { return hotKeyStatus; }
    public void setHotKeyStatus(int value) { hotKeyStatus = value; }

    public abstract DCSportData getSportData();

    @Override
    public String toString() {
        return getClass().getSimpleName() + "(" + name + ", " + address + ")";
    }
}

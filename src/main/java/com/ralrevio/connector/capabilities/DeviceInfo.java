package com.ralrevio.connector.capabilities;

/**
 * The device information strings a sensor reports.
 */
public interface DeviceInfo extends Capability {

    enum Type {
        MANUFACTURER_NAME,
        MODEL_NUMBER,
        SERIAL_NUMBER,
        HARDWARE_REVISION,
        FIRMWARE_REVISION,
        SOFTWARE_REVISION
    }

    /** @return the reported value, or null if none has been received. */
    String getDeviceInfo(Type type);
}

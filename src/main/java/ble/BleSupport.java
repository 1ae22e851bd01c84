package ble;

/**
 * Whether the device offers Bluetooth LE (the system feature android.hardware.bluetooth_le).
 */
public enum BleSupport {
    YES, NO
}

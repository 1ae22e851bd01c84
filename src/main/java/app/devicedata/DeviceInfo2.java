/*
 * Holds a device's name, address, secure flag and BluetoothDevice2 object in public final fields
 * set once by the constructor, and the getters return those fields unchanged.
 */
package app.devicedata;

import device.BluetoothDevice2;

public final class DeviceInfo2 {
    public final String name;
    public final String address;
    public final boolean secure;
    public final BluetoothDevice2 device;

    public DeviceInfo2(String name, String address, boolean secure, BluetoothDevice2 device) {
        this.name = name;
        this.address = address;
        this.secure = secure;
        this.device = device;
    }

    public final String getAddress() {
        return address;
    }

    public final BluetoothDevice2 getDevice() {
        return device;
    }

    public final String getName() {
        return name;
    }

    public final boolean isSecure() {
        return secure;
    }
}

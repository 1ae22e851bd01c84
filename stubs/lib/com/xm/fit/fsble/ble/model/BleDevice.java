// Stand-in for the fitness-device BLE SDK's device record (com.xm.fit.fsble, served by no
// registry): address and advertised name.
package com.xm.fit.fsble.ble.model;

public class BleDevice {

    public final String mac;
    public final String name;

    public BleDevice(String mac, String name) {
        this.mac = mac;
        this.name = name;
    }

    @Override
    public String toString() {
        return "BleDevice{" + mac + ", " + name + "}";
    }
}

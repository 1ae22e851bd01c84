// Stand-in for the treadmill vendor SDK (com.sunwayelectronic.sdk, which no registry serves): see
// SWBLEDeviceManager.java.
package com.sunwayelectronic.sdk;

public class SWDevice {
    private final String name;
    private final String address;

    public SWDevice(String name, String address) {
        this.name = name;
        this.address = address;
    }

    public String getName() { return name; }

    public String getAddress() { return address; }
}

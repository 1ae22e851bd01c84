// Stand-in for the treadmill vendor SDK (com.sunwayelectronic.sdk, which no registry serves): see
// SWBLEDeviceManager.java.
package com.sunwayelectronic.sdk;

/** The vendor's Bluetooth link: it knows no device here, so a connection attempt fails. */
public class SWBLEService {
    private final SWBLEDeviceManager manager;

    SWBLEService(SWBLEDeviceManager manager) { this.manager = manager; }

    public void connectWithDevice(String macAddress) {
        manager.connectionFailed();
    }

    public void disconnectWithDevice(String macAddress) {}
}

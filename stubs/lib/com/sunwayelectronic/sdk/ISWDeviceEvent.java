// Stand-in for the treadmill vendor SDK (com.sunwayelectronic.sdk, which no registry serves): see
// SWBLEDeviceManager.java.
package com.sunwayelectronic.sdk;

public interface ISWDeviceEvent {
    void onSWBLEServiceStart();

    void onSWBLEServiceStop();

    void onSWDeviceErrorOccurred(SWDeviceConnectionError error);

    void onSWDevicesConnected(SWDevice device);

    void onSWDevicesDisconnected(SWDevice device);

    void onSWDevicesListUpdate();
}

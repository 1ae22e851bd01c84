// Stand-in for the treadmill vendor SDK (com.sunwayelectronic.sdk, which no registry serves): see
// SWBLEDeviceManager.java.
package com.sunwayelectronic.sdk;

// The vendor's Bluetooth protocol is not known in this build, so its treadmills can't be told from
// other devices: the service starts and stops (telling the callbacks), a scan finds nothing, and a
// connection attempt reports the device as not found.

import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class SWBLEDeviceManager {
    private static SWBLEDeviceManager instance;
    private final List<ISWDeviceEvent> callbacks = new CopyOnWriteArrayList<>();
    private SWBLEService service;

    public static synchronized SWBLEDeviceManager getInstance() {
        if (instance == null) instance = new SWBLEDeviceManager();
        return instance;
    }

    public void addDeviceCallback(ISWDeviceEvent callback) {
        if (!callbacks.contains(callback)) callbacks.add(callback);
    }

    public void removeDeviceCallback(ISWDeviceEvent callback) { callbacks.remove(callback); }

    public synchronized void startService(Context context) {
        if (service != null) return;
        service = new SWBLEService(this);
        for (ISWDeviceEvent callback : callbacks) callback.onSWBLEServiceStart();
    }

    public synchronized void stopService() {
        if (service == null) return;
        service = null;
        for (ISWDeviceEvent callback : callbacks) callback.onSWBLEServiceStop();
    }

    public synchronized SWBLEService getSWbleService() { return service; }

    public void scanDevice() {
        for (ISWDeviceEvent callback : callbacks) callback.onSWDevicesListUpdate();
    }

    public void stopScanDevice() {}

    public List<SWDevice> getDevices() { return new ArrayList<>(); }

    void connectionFailed() {
        for (ISWDeviceEvent callback : callbacks) callback.onSWDeviceErrorOccurred(SWDeviceConnectionError.DEVICE_NOT_FOUND);
    }
}

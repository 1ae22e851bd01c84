// Stand-in for the treadmill vendor SDK (com.sunwayelectronic.sdk, which no registry serves): see
// SWBLEDeviceManager.java.
package com.sunwayelectronic.sdk;

/** The running treadmill's values: with no treadmill connected they stay 0 and nothing runs. */
public class SWDeviceController {
    private static SWDeviceController instance;
    private final java.util.List<ISWDeviceRunningEvent> callbacks = new java.util.concurrent.CopyOnWriteArrayList<>();

    public static synchronized SWDeviceController getInstance() {
        if (instance == null) instance = new SWDeviceController();
        return instance;
    }

    public void addDeviceCallback(ISWDeviceRunningEvent callback) {
        if (!callbacks.contains(callback)) callbacks.add(callback);
    }

    public void removeDeviceCallback(ISWDeviceRunningEvent callback) { callbacks.remove(callback); }

    public float getSpeed() { return 0f; }

    public long getIncline() { return 0; }

    public long getCurTime() { return 0; }

    public long getCurCalorie() { return 0; }

    public long getCurDistance() { return 0; }

    public long getHeartRate() { return 0; }

    public long getMinIncline() { return 0; }

    public long getMaxIncline() { return 0; }

    /** No treadmill is connected to take the command. */
    public void setIncline(long incline) {}
}

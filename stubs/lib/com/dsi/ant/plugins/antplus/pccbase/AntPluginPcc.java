// Stand-in for the ANT+ plugin library (com.dsi.ant antpluginlib), which no registry serves: the
// base of a plugin channel to one sensor. There is no ANT radio here: access is granted to a
// sensor of the simulated airspace (AntPlusRadio), whose broadcasts reach the subscribed receivers.
package com.dsi.ant.plugins.antplus.pccbase;

import com.dsi.ant.plugins.antplus.pcc.defines.DeviceState;
import com.dsi.ant.plugins.antplus.pcc.defines.DeviceType;
import com.dsi.ant.plugins.antplus.pcc.defines.RequestAccessResult;

public abstract class AntPluginPcc {

    public interface IPluginAccessResultReceiver<T extends AntPluginPcc> {
        void onResultReceived(T result, RequestAccessResult resultCode, DeviceState initialDeviceState);
    }

    public interface IDeviceStateChangeReceiver {
        void onDeviceStateChange(DeviceState newDeviceState);
    }

    protected AntPlusRadio.Sensor sensor;
    DeviceState state = DeviceState.SEARCHING;
    IDeviceStateChangeReceiver stateReceiver;

    public static String getMissingDependencyName() {
        return "ANT Radio Service";
    }

    public static String getMissingDependencyPackageName() {
        return "com.dsi.ant.service.socket";
    }

    public DeviceState getCurrentDeviceState() {
        return state;
    }

    public void releaseAccess() {
        if (sensor != null) sensor.channels.remove(this);
        state = DeviceState.CLOSED;
    }

    /** One broadcast of the sensor, at uptime [now] (ms): hands its data to the subscribed receivers. */
    protected abstract void onBroadcast(long now);

    void setState(DeviceState newState) {
        state = newState;
        if (stateReceiver != null) stateReceiver.onDeviceStateChange(newState);
    }

    /**
     * Searches (on the main looper) for a sensor of [type] with [deviceNumber] (0: the first one
     * in range) and grants [pcc] access to it, or answers SEARCH_TIMEOUT.
     */
    protected static <T extends AntPluginPcc> PccReleaseHandle<T> requestAccess(
            T pcc, DeviceType type, int deviceNumber,
            IPluginAccessResultReceiver<T> receiver, IDeviceStateChangeReceiver stateReceiver) {
        PccReleaseHandle<T> handle = new PccReleaseHandle<>(pcc);
        pcc.stateReceiver = stateReceiver;
        AntPlusRadio.post(() -> {
            if (handle.closed) return;
            AntPlusRadio.Sensor found = AntPlusRadio.find(type, deviceNumber);
            if (found == null) {
                pcc.state = DeviceState.DEAD;
                receiver.onResultReceived(null, RequestAccessResult.SEARCH_TIMEOUT, DeviceState.DEAD);
                return;
            }
            pcc.sensor = found;
            pcc.state = DeviceState.TRACKING;
            found.attach(pcc);
            receiver.onResultReceived(pcc, RequestAccessResult.SUCCESS, DeviceState.TRACKING);
        });
        return handle;
    }
}

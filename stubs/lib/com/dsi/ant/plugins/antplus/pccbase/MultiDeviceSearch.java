// Stand-in for the ANT+ plugin library (com.dsi.ant antpluginlib): a search for sensors of several
// types at once, over the simulated airspace (AntPlusRadio): each sensor of a wanted type in range
// is reported once, on the main looper, until the search is closed.
package com.dsi.ant.plugins.antplus.pccbase;

import android.content.Context;

import com.dsi.ant.plugins.antplus.pcc.defines.DeviceType;
import com.dsi.ant.plugins.antplus.pcc.defines.RequestAccessResult;

import java.util.EnumSet;

public class MultiDeviceSearch {

    public enum RssiSupport { UNAVAILABLE, UNKNOWN_OLDSERVICE, AVAILABLE }

    public interface SearchCallbacks {
        void onSearchStarted(RssiSupport supportsRssi);

        void onDeviceFound(MultiDeviceSearchResult deviceFound);

        void onSearchStopped(RequestAccessResult reason);
    }

    public interface RssiCallback {
        void onRssiUpdate(int resultId, int rssi);
    }

    public static class MultiDeviceSearchResult {
        public final int resultID;
        private final AntPlusRadio.Sensor sensor;

        MultiDeviceSearchResult(int resultID, AntPlusRadio.Sensor sensor) {
            this.resultID = resultID;
            this.sensor = sensor;
        }

        public int getAntDeviceNumber() {
            return sensor.deviceNumber;
        }

        public DeviceType getAntDeviceType() {
            return sensor.type;
        }

        public String getDeviceDisplayName() {
            return sensor.getDisplayName();
        }
    }

    private boolean closed;

    public MultiDeviceSearch(Context context, EnumSet<DeviceType> deviceTypes, SearchCallbacks callbacks) {
        this(context, deviceTypes, callbacks, null);
    }

    public MultiDeviceSearch(Context context, EnumSet<DeviceType> deviceTypes, SearchCallbacks callbacks, RssiCallback rssiCallback) {
        AntPlusRadio.post(() -> {
            if (closed) return;
            // The search always reports RSSI support as AVAILABLE here, while the real search
            // reports what the installed ANT radio service supports.
            callbacks.onSearchStarted(RssiSupport.AVAILABLE);
            int resultId = 0;
            for (AntPlusRadio.Sensor sensor : AntPlusRadio.sensors) {
                if (closed) return;
                if (!deviceTypes.contains(sensor.type)) continue;
                callbacks.onDeviceFound(new MultiDeviceSearchResult(resultId, sensor));
                // The signal strength is a fixed -50 here, sent once per sensor; the real search
                // reports the measured RSSI as it changes.
                if (rssiCallback != null) rssiCallback.onRssiUpdate(resultId, -50);
                resultId++;
            }
        });
    }

    public void close() {
        closed = true;
    }
}

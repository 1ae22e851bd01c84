// Stand-in for the fitness-device BLE SDK's entry object (com.xm.fit.fsble, served by no
// registry), under the name its callers give: the shared instance with the stored context, the
// scan and connect operations (installed by the app's lanmerex.BleConnector), the adapter, the
// adapter-state observer, and the SDK options.
package com.xm.fit.fsble.ble;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;

import ble2.BleCallbacks;

public final class BleManager<T> {

    private static final BleManager<?> INSTANCE = new BleManager<>();
    private static Options defaults;

    /** The options in force since the last successful init. */
    public static Options activeOptions;

    /** The context stored by the first init. */
    public Context context;
    /** Scan, bind, connect and send operations. */
    public BleCallbacks<T> client;
    public BluetoothAdapter adapter;
    /** The adapter-state observer, registered once. */
    public Object adapterStateObserver;

    @SuppressWarnings("unchecked")
    public static <T> BleManager<T> getInstance() {
        return (BleManager<T>) INSTANCE;
    }

    /** The shared options object that init reads. */
    public static synchronized Options getOptions() {
        if (defaults == null) {
            defaults = new Options();
        }
        return defaults;
    }

    /** Reports the outcome of init: onStatus(code) for a repeat or a failure, onRetry() on success. */
    public interface Listener {
        void onStatus(int code);

        void onRetry();
    }

    /** SDK options. */
    public static final class Options {
        /** Logging enabled. */
        public boolean logEnabled;
        /** Log tag. */
        public String logTag;
        public boolean c;
        /** Connect timeout in milliseconds. */
        public long connectTimeoutMillis;
        /** Connect retries. */
        public int connectRetries;
        public boolean f;
        /** Factory that makes the device objects of scan results. */
        public Object deviceFactory;
        /** Service UUIDs a scan reports. */
        public java.util.UUID[] scanServiceUuids;
        /** The device's service and its write characteristic. */
        public java.util.UUID serviceUuid;
        public java.util.UUID writeCharacteristicUuid;
    }
}

// Stand-in for the fitness-device BLE SDK's entry object (com.xm.fit.fsble, served by no
// registry), under the name its callers give: the shared instance with the stored context, the
// scan and connect operations (installed by the app's lanmerex.BleConnector), the adapter, the
// adapter-state observer, and the SDK options.
package com.xm.fit.fsble.ble;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;

import ble2.BleCallbacks;

public final class a_2<T> {

    private static final a_2<?> INSTANCE = new a_2<>();
    private static b_2 defaults;

    /** The options in force since the last successful init. */
    public static b_2 g;

    /** The context stored by the first init. */
    public Context a;
    /** Scan, bind, connect and send operations. */
    public BleCallbacks<T> b;
    public BluetoothAdapter d;
    /** The adapter-state observer, registered once. */
    public Object e;

    @SuppressWarnings("unchecked")
    public static <T> a_2<T> a() {
        return (a_2<T>) INSTANCE;
    }

    /** The shared options object that init reads. */
    public static synchronized b_2 b() {
        if (defaults == null) {
            defaults = new b_2();
        }
        return defaults;
    }

    /** Reports the outcome of init: a(code) on failure, b() on success. */
    public interface a_3 {
        void a(int code);

        void b();
    }

    /** SDK options. */
    public static final class b_2 {
        /** Logging enabled. */
        public boolean a;
        /** Log tag. */
        public String b;
        public boolean c;
        /** Connect timeout in milliseconds. */
        public long d;
        /** Connect retries. */
        public int e;
        public boolean f;
        /** Factory that makes the device objects of scan results. */
        public Object h;
        /** Service UUIDs a scan reports. */
        public java.util.UUID[] j;
        /** The device's service and its write characteristic. */
        public java.util.UUID k;
        public java.util.UUID l;
    }
}

/*
 * Contract for BLE device operations: binding, connecting, pairing, scanning and sending raw
 * packets.
 */
package ble2;

import commands.CommandCallback;

import app.config.BleConnectCallback;
import app.config.BleRequestCallback;

import com.xm.fit.fsble.ble.callback.BleScanCallback;

import com.google.android.gms.internal.measurement.GattResultCallback;
import com.xm.fit.fsble.ble.model.BleDevice;

public interface BleCallbacks<T> {
    /**
     * Only this method uses the type parameter; the others take BleDevice or Object.
     */
    void bindDevice(T device, GattResultCallback callback);

    void connect(BleDevice device, BleConnectCallback callback);

    boolean pairDevice(BleDevice device, BleRequestCallback callback);

    void unbindDevice(BleDevice device);

    void startScan(BleScanCallback callback, long timeoutMillis);

    void stopScan();

    boolean sendPacket(Object device, byte[] data, CommandCallback callback);
}

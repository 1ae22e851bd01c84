// Stand-in for the fitness-device BLE SDK's request core (com.xm.fit.fsble, served by no
// registry): connects over the platform GATT API and writes frames to the device's write
// characteristic (options serviceUuid and writeCharacteristicUuid). The request handlers the app
// installs are held, not driven.
package com.xm.fit.fsble.ble;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public final class BleRequestImpl {

    private static final BleRequestImpl INSTANCE = new BleRequestImpl();

    public BleManager.Options b;
    public Context c;
    public BluetoothAdapter d;
    /** Handlers: device store, connect, notify, write, read, rssi, auth. */
    public Object l, m, n, o, p, q, r;

    private final Map<String, BluetoothGatt> connected = new HashMap<>();

    public static BleRequestImpl d() {
        return INSTANCE;
    }

    public static BleRequestImpl getInstance() {
        return INSTANCE;
    }

    /** Opens a GATT connection to the device with this address. */
    public boolean connect(String mac) {
        if (d == null || c == null || !BluetoothAdapter.checkBluetoothAddress(mac)) {
            return false;
        }
        return d.getRemoteDevice(mac).connectGatt(c, false, new BluetoothGattCallback() {
            @Override
            public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
                synchronized (connected) {
                    if (newState == BluetoothProfile.STATE_CONNECTED) {
                        connected.put(mac, gatt);
                        gatt.discoverServices();
                    } else {
                        connected.remove(mac);
                        gatt.close();
                    }
                }
            }
        }) != null;
    }

    /** Writes one frame to the device's write characteristic; false when that can't be done. */
    public boolean send(String mac, byte[] frame) {
        BluetoothGatt gatt;
        synchronized (connected) {
            gatt = connected.get(mac);
        }
        if (gatt == null || b == null || b.serviceUuid == null || b.writeCharacteristicUuid == null) {
            return false;
        }
        BluetoothGattService service = gatt.getService(b.serviceUuid);
        BluetoothGattCharacteristic characteristic = service == null ? null : service.getCharacteristic(b.writeCharacteristicUuid);
        if (characteristic == null) {
            return false;
        }
        characteristic.setValue(frame);
        return gatt.writeCharacteristic(characteristic);
    }
}

/*
 * Reports a service discovery to the peripheral's delegate, passing a copy of the peripheral's
 * whole services list with the status.
 */
package ble.central;

import android.bluetooth.BluetoothGattService;

import java.util.ArrayList;

public final class ServicesDiscoveredRunnable implements Runnable {

    public final BlePeripheral.GattCallback callback;
    public final int status;
    public ServicesDiscoveredRunnable(BlePeripheral.GattCallback widget, int status) {
        this.callback = widget;
        this.status = status;
    }
    @Override
    public final void run() {
        BlePeripheral.GattCallback gattCallback = this.callback;
        BlePeripheral blePeripheral = gattCallback.peripheral;
        PeripheralDelegate bleDeviceDelegate = blePeripheral.delegate;
        ArrayList<BluetoothGattService> arrayList = blePeripheral.services;
        if (bleDeviceDelegate == null) return;
        BluetoothGattService[] found;
        // The list is copied under the peripheral's lock, the same lock the callback and
        // disconnect use, so the delegate gets an array that later clears or appends do not
        // change.
        synchronized (blePeripheral) { found = arrayList.toArray(new BluetoothGattService[0]); }
        bleDeviceDelegate.peripheralDidDiscoverServices(blePeripheral, found, this.status);
    }
}

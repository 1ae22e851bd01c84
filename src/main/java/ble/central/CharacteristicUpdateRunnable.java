/*
 * Passes a characteristic change, with the bytes taken at callback time, to the peripheral's
 * delegate. GattCallback posts it to the main looper.
 */
package ble.central;

import android.bluetooth.BluetoothGattCharacteristic;

public final class CharacteristicUpdateRunnable implements Runnable {
    public final BlePeripheral.GattCallback callback;
    public final BluetoothGattCharacteristic characteristic;
    public final byte[] value;
    public CharacteristicUpdateRunnable(BlePeripheral.GattCallback widget, BluetoothGattCharacteristic gattCharacteristic, byte[] value) {
        this.callback = widget;
        this.characteristic = gattCharacteristic;
        this.value = value;
    }
    @Override
    public final void run() {
        BlePeripheral.GattCallback gattCallback = this.callback;
        BlePeripheral blePeripheral = gattCallback.peripheral;
        // The delegate is read when this runs, not when it was posted, so clearing the delegate in
        // between drops the notice.
        PeripheralDelegate delegate = blePeripheral.delegate;
        if (delegate == null) return;
        delegate.peripheralDidUpdateValueForCharacteristic(blePeripheral, this.characteristic, this.value);
    }
}

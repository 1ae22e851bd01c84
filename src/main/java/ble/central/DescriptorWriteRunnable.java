/*
 * Passes a descriptor write result and its status to the peripheral's delegate. GattCallback posts
 * it to the main looper once the write callback arrives.
 */
package ble.central;

import android.bluetooth.BluetoothGattDescriptor;

public final class DescriptorWriteRunnable implements Runnable {
    public final BlePeripheral.GattCallback callback;
    public final BluetoothGattDescriptor descriptor;
    public final int status;
    public DescriptorWriteRunnable(BlePeripheral.GattCallback widget, BluetoothGattDescriptor bluetoothGattDescriptor, int status) {
        this.callback = widget;
        this.descriptor = bluetoothGattDescriptor;
        this.status = status;
    }
    @Override
    public final void run() {
        BlePeripheral.GattCallback gattCallback = this.callback;
        BlePeripheral blePeripheral = gattCallback.peripheral;
        // The delegate is read at run time, so one cleared after posting gets nothing.
        PeripheralDelegate delegate = blePeripheral.delegate;
        if (delegate == null) return;
        delegate.peripheralDidWriteValueForDescriptor(blePeripheral, this.descriptor, this.status);
    }
}

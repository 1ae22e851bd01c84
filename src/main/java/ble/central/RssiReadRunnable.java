/*
 * Passes an RSSI reading and its status to the peripheral's delegate, and does nothing if the
 * delegate was cleared before this runs.
 */
package ble.central;

public final class RssiReadRunnable implements Runnable {
    public final BlePeripheral.GattCallback callback;
    public final int rssi;
    public final int status;
    public RssiReadRunnable(BlePeripheral.GattCallback widget, int rssi, int status) {
        this.callback = widget;
        this.rssi = rssi;
        this.status = status;
    }
    @Override
    public final void run() {
        BlePeripheral.GattCallback gattCallback = this.callback;
        BlePeripheral blePeripheral = gattCallback.peripheral;
        PeripheralDelegate delegate = blePeripheral.delegate;
        if (delegate == null) return;
        delegate.peripheralDidReadRSSI(blePeripheral, this.rssi, this.status);
    }
}

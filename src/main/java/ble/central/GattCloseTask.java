/*
 * Timer task that closes the given GATT connection when it fires.
 */
package ble.central;

import android.bluetooth.BluetoothGatt;

import java.util.TimerTask;

public final class GattCloseTask extends TimerTask {

    public final BluetoothGatt gatt;
    public GattCloseTask(BluetoothGatt bluetoothGatt) {

        this.gatt = bluetoothGatt;
    }
    @Override
    public final void run() {
        gatt.close();
    }
}

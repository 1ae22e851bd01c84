/*
 * Callbacks BleManager delivers as scanning, connection and GATT events arrive, with
 * characteristic events reduced to UUIDs and bytes. BleManager calls onServicesDiscovered on the
 * GATT callback thread and every other method from its BLE-Worker handler.
 */
package ble;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGattService;

import java.util.List;

public interface BleListener {

    void onDeviceFound(BluetoothDevice device);

    void onDeviceConnected(BluetoothDevice device);

    void onDisconnected();

    void onServicesDiscovered(List<BluetoothGattService> services);

    /**
     * successful is false for any write status other than GATT_SUCCESS.
     */
    void onWriteResult(java.util.UUID characteristic, boolean successful);

    void onCharacteristicRead(java.util.UUID characteristic, byte[] value);

    void onValueChanged(java.util.UUID characteristic, byte[] value);

    void onDescriptorRead(java.util.UUID characteristic, java.util.UUID descriptor, byte[] value);
}

/*
 * Declares the callbacks a peripheral's delegate receives for service discovery, characteristic
 * reads, writes and updates, descriptor writes and RSSI reads.
 */
package ble.central;

import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;

/**
 * Receives a peripheral's GATT events on the main looper.
 */
public interface PeripheralDelegate {
    void peripheralDidDiscoverServices(BlePeripheral peripheral, BluetoothGattService[] services, int status);

    void peripheralDidReadValueForCharacteristic(BlePeripheral peripheral, BluetoothGattCharacteristic characteristic, int status);

    void peripheralDidWriteValueForCharacteristic(BlePeripheral peripheral, BluetoothGattCharacteristic characteristic, int status);

    /**
     * This is the one callback without a status. It receives the value as a separate array beside
     * the characteristic.
     */
    void peripheralDidUpdateValueForCharacteristic(BlePeripheral peripheral, BluetoothGattCharacteristic characteristic, byte[] value);

    void peripheralDidWriteValueForDescriptor(BlePeripheral peripheral, BluetoothGattDescriptor descriptor, int status);

    void peripheralDidReadRSSI(BlePeripheral peripheral, int rssi, int status);
}

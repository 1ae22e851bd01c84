/*
 * Callback contract for BLE traffic on fitness machine characteristics. Reads, characteristic
 * writes and descriptor writes each report an integer status, and notifications deliver the raw
 * payload bytes. Every parameter is nullable, so an implementer must handle null peripherals,
 * characteristics, descriptors and data.
 */
package com.cynovia.privitix.ftms

import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattDescriptor
import ble.central.BlePeripheral

interface DCFTMSEquipmentDataListener {

    fun processFTMSReadDataResponse(
        peripheral: BlePeripheral?,
        characteristic: BluetoothGattCharacteristic?,
        status: Int
    )

    fun processFTMSNotifyDataResponse(
        peripheral: BlePeripheral?,
        characteristic: BluetoothGattCharacteristic?,
        data: ByteArray?
    )

    fun processFTMSWriteDataResponseStatus(
        peripheral: BlePeripheral?,
        characteristic: BluetoothGattCharacteristic?,
        status: Int
    )

    fun processFTMSWriteDataResponseForDescriptor(
        peripheral: BlePeripheral?,
        descriptor: BluetoothGattDescriptor?,
        status: Int
    )
}

package com.cynovia.privitix

import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattCharacteristic.PERMISSION_READ
import android.bluetooth.BluetoothGattCharacteristic.PERMISSION_WRITE
import android.bluetooth.BluetoothGattCharacteristic.PROPERTY_INDICATE
import android.bluetooth.BluetoothGattCharacteristic.PROPERTY_NOTIFY
import android.bluetooth.BluetoothGattCharacteristic.PROPERTY_WRITE
import android.bluetooth.BluetoothGattDescriptor
import android.bluetooth.BluetoothGattService
import android.bluetooth.BluetoothManager
import android.bluetooth.le.ScanRecord
import android.bluetooth.le.ScanResult
import android.content.Context
import android.os.Looper
import ble.central.GattWriter
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class DCEquipmentManagerTest {
    private val context: Context = RuntimeEnvironment.getApplication()
    private val adapter = (context.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager).adapter
    private val address = "AA:BB:CC:DD:EE:01"

    private fun characteristic(uuid: java.util.UUID, properties: Int) =
        BluetoothGattCharacteristic(uuid, properties, PERMISSION_READ or PERMISSION_WRITE).apply {
            addDescriptor(BluetoothGattDescriptor(GattWriter.CCCD_UUID, PERMISSION_READ or PERMISSION_WRITE))
        }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Test
    fun foundFtmsBikeIsConnectedAndItsDataAndControlPointRunThroughTheHandler() {
        shadowOf(adapter).setEnabled(true)
        val bikeData = characteristic(DCEquipment.FTMS_INDOOR_BIKE_DATA_UUID, PROPERTY_NOTIFY)
        val controlPoint = characteristic(DCEquipment.FTMS_MACHINE_CONTROL_POINT_UUID, PROPERTY_WRITE or PROPERTY_INDICATE)
        val service = BluetoothGattService(DCEquipment.FTMS_SERVICE_UUID, BluetoothGattService.SERVICE_TYPE_PRIMARY)
        service.addCharacteristic(bikeData)
        service.addCharacteristic(controlPoint)

        val manager = DCEquipmentManager.getInstance()
        val connected = mutableListOf<DCEquipment>()
        manager.setCallBack(object : DCEquipmentManager.DCEquipmentManagerCallback {
            override fun equipmentManagerDidInitialized() {}
            override fun equipmentManagerDidDiscoverEquipment(equipment: DCEquipment) {
                manager.stopScanEquipments()
                manager.connectEquipment(equipment.address)
            }
            override fun equipmentManagerDidLostEquipment(equipment: DCEquipment) {}
            override fun equipmentManagerDidConnectEquipment(equipment: DCEquipment) { connected += equipment }
            override fun equipmentManagerDidDisconnectEquipment(equipment: DCEquipment) {}
            override fun equipmentManagerDidUnBound() {}
        })
        manager.initialize(context)
        idle()
        manager.scanEquipments()

        // An FTMS advertisement whose service data says "indoor bike" (type bit 5).
        val advertisement = byteArrayOf(6, 0x16, 0x26, 0x18, 0x01, 0x20, 0x00)
        val device = adapter.getRemoteDevice(address)
        val scanCallback = shadowOf(adapter.bluetoothLeScanner).scanCallbacks.single()
        scanCallback.onScanResult(1, ScanResult(device, ScanRecord.parseFromBytes(advertisement), -50, 0L))
        idle()

        val gattWriter = ble.central.CentralManager.instance.gattWriter
        val gatt = gattWriter.getGatt(device)
        shadowOf(gatt).addDiscoverableService(service)
        shadowOf(gatt).notifyConnection(address)
        idle()
        val bike = connected.single() as DCBike

        // Indoor Bike Data, flags 0x0044: speed 25.00 km/h, cadence 90 rpm (raw 180), power 200 W.
        bikeData.value = byteArrayOf(0x44, 0x00, 0xC4.toByte(), 0x09, 0xB4.toByte(), 0x00, 0xC8.toByte(), 0x00)
        shadowOf(gatt).gattCallback.onCharacteristicChanged(gatt, bikeData)
        idle()
        assertEquals(25f, bike.sportData.currentSpeedKmPerHour)
        assertEquals(90, bike.sportData.currentRPM)
        assertEquals(200, bike.sportData.watt)

        // A target power goes out on the control point; the machine's response acknowledges it.
        var succeeded = false
        bike.ftmsCommandHandler.sendPowerCommand(150.0, onSuccess = { succeeded = true })
        idle()
        assertArrayEquals(byteArrayOf(0x05, 0x96.toByte(), 0x00), shadowOf(gatt).latestWrittenBytes)
        controlPoint.value = byteArrayOf(0x80.toByte(), 0x05, 0x01)
        shadowOf(gatt).gattCallback.onCharacteristicChanged(gatt, controlPoint)
        idle()
        assertTrue(succeeded)
    }
}

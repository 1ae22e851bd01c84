/*
 * Stand-in for a Bluetooth LE heart-rate strap (Heart Rate service 0x180D), which no machine here
 * has (stubs/README.md): it advertises through Robolectric's LE scanner shadow, serves its service
 * through the GATT shadow of the app's connection, allows notifications on Heart Rate Measurement
 * (0x2A37) and, once the app has enabled them, notifies it every second with its current heart rate.
 */
package stubs.devices

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCallback
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattDescriptor
import android.bluetooth.BluetoothGattService
import android.bluetooth.le.ScanRecord
import android.bluetooth.le.ScanResult
import android.bluetooth.le.ScanSettings
import android.os.Handler
import android.os.Looper
import org.robolectric.Shadows.shadowOf
import java.util.UUID

class SimulatedHeartRateStrap(val address: String, val name: String = "HR strap") {
    /** The wearer's heart rate (bpm). */
    var heartRate = 72

    val measurement = BluetoothGattCharacteristic(
        uuid(0x2A37), BluetoothGattCharacteristic.PROPERTY_NOTIFY, BluetoothGattCharacteristic.PERMISSION_READ
    ).apply {
        addDescriptor(BluetoothGattDescriptor(uuid(0x2902), BluetoothGattDescriptor.PERMISSION_READ or BluetoothGattDescriptor.PERMISSION_WRITE))
    }
    val service = BluetoothGattService(uuid(0x180D), BluetoothGattService.SERVICE_TYPE_PRIMARY).apply {
        addCharacteristic(measurement)
    }

    private val handler = Handler(Looper.getMainLooper())
    private var gatt: BluetoothGatt? = null
    private var app: BluetoothGattCallback? = null

    /**
     * Advertises the Heart Rate service and the name: scans that start later find it, and so do
     * the scans running now (the shadow only hands stored results to filtered scans as they start).
     */
    fun advertise(adapter: BluetoothAdapter) {
        val nameBytes = name.toByteArray()
        val record = byteArrayOf(3, 0x03, 0x0D, 0x18) + byteArrayOf((nameBytes.size + 1).toByte(), 0x09) + nameBytes
        val result = ScanResult(adapter.getRemoteDevice(address), ScanRecord.parseFromBytes(record), -50, 0L)
        val scanner = shadowOf(adapter.bluetoothLeScanner)
        scanner.addScanResult(result)
        scanner.scanCallbacks.forEach { it.onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, result) }
    }

    /** Answers on the app's connection [gatt]: its service is discovered, and it starts notifying. */
    fun attach(gatt: BluetoothGatt) {
        val shadow = shadowOf(gatt)
        this.gatt = gatt
        this.app = shadow.gattCallback
        shadow.addDiscoverableService(service)
        shadow.allowCharacteristicNotification(measurement)
        shadow.notifyConnection(address)
        handler.postDelayed(::broadcast, 1000)
    }

    fun detach() {
        handler.removeCallbacksAndMessages(null)
        gatt?.let { shadowOf(it).notifyDisconnection(address) }
        gatt = null
    }

    /** Heart Rate Measurement, flags 0x00: the heart rate as one byte; sent once the app enabled notifications. */
    private fun broadcast() {
        val gatt = gatt ?: return
        if (measurement.getDescriptor(uuid(0x2902)).value contentEquals BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE) {
            measurement.value = byteArrayOf(0, heartRate.toByte())
            app!!.onCharacteristicChanged(gatt, measurement)
        }
        handler.postDelayed(::broadcast, 1000)
    }

    private fun uuid(id: Int) = UUID.fromString(String.format("%08x-0000-1000-8000-00805f9b34fb", id))
}

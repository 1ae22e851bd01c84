/*
 * Stand-in for a Bluetooth LE cadence sensor (Cycling Speed and Cadence service 0x1816), which no
 * machine here has: like SimulatedHeartRateStrap, it advertises through Robolectric's LE scanner
 * shadow, serves its service through the GATT shadow of the app's connection and, once the app has
 * enabled notifications on CSC Measurement (0x2A5B), notifies it every second with one more crank
 * revolution, one second (1024/1024 s) after the last: 60 rpm.
 */
package stubs.devices

import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCallback
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattDescriptor
import android.bluetooth.BluetoothGattService
import android.os.Handler
import android.os.Looper
import org.robolectric.Shadows.shadowOf
import java.util.UUID

class SimulatedCadenceSensor(val address: String) {
    private var crankRevs = 0
    private var eventTime = 0

    val measurement = BluetoothGattCharacteristic(
        uuid(0x2A5B), BluetoothGattCharacteristic.PROPERTY_NOTIFY, BluetoothGattCharacteristic.PERMISSION_READ
    ).apply {
        addDescriptor(BluetoothGattDescriptor(uuid(0x2902), BluetoothGattDescriptor.PERMISSION_READ or BluetoothGattDescriptor.PERMISSION_WRITE))
    }
    val service = BluetoothGattService(uuid(0x1816), BluetoothGattService.SERVICE_TYPE_PRIMARY).apply {
        addCharacteristic(measurement)
    }

    private val handler = Handler(Looper.getMainLooper())
    private var gatt: BluetoothGatt? = null
    private var app: BluetoothGattCallback? = null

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

    /** CSC Measurement, flags 0x02: cumulative crank revolutions (uint16) and last crank event time (uint16, 1/1024 s). */
    private fun broadcast() {
        val gatt = gatt ?: return
        if (measurement.getDescriptor(uuid(0x2902)).value contentEquals BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE) {
            crankRevs += 1
            eventTime += 1024
            measurement.value = byteArrayOf(0x02, crankRevs.toByte(), (crankRevs shr 8).toByte(), eventTime.toByte(), (eventTime shr 8).toByte())
            app!!.onCharacteristicChanged(gatt, measurement)
        }
        handler.postDelayed(::broadcast, 1000)
    }

    private fun uuid(id: Int) = UUID.fromString(String.format("%08x-0000-1000-8000-00805f9b34fb", id))
}

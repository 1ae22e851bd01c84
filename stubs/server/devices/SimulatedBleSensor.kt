/*
 * Stand-in for a Bluetooth LE sensor that notifies one measurement characteristic (the base of
 * SimulatedHeartRateStrap and SimulatedCadenceSensor; stubs/README.md): it serves its service through
 * the GATT shadow of the app's connection, allows notifications on the measurement and, once the app
 * has enabled them, notifies it every second with the sensor's next value.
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

abstract class SimulatedBleSensor(val address: String, serviceId: Int, measurementId: Int) {
    val measurement = BluetoothGattCharacteristic(
        uuid(measurementId), BluetoothGattCharacteristic.PROPERTY_NOTIFY, BluetoothGattCharacteristic.PERMISSION_READ
    ).apply {
        addDescriptor(BluetoothGattDescriptor(uuid(0x2902), BluetoothGattDescriptor.PERMISSION_READ or BluetoothGattDescriptor.PERMISSION_WRITE))
    }
    val service = BluetoothGattService(uuid(serviceId), BluetoothGattService.SERVICE_TYPE_PRIMARY).apply {
        addCharacteristic(measurement)
    }

    private val handler = Handler(Looper.getMainLooper())
    private var gatt: BluetoothGatt? = null
    private var app: BluetoothGattCallback? = null

    /** The measurement's next value, sent once a second while the app listens. */
    protected abstract fun nextValue(): ByteArray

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

    private fun broadcast() {
        val gatt = gatt ?: return
        if (measurement.getDescriptor(uuid(0x2902)).value contentEquals BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE) {
            measurement.value = nextValue()
            app!!.onCharacteristicChanged(gatt, measurement)
        }
        handler.postDelayed(::broadcast, 1000)
    }

    private fun uuid(id: Int) = UUID.fromString(String.format("%08x-0000-1000-8000-00805f9b34fb", id))
}

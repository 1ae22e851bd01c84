/*
 * Stand-in for an FTMS indoor bike (Bluetooth Fitness Machine Service 0x1826), which no machine
 * here has (stubs/README.md): it advertises through Robolectric's LE scanner shadow (so the app's
 * scan filters apply), serves its service through the GATT shadow of the app's connection, answers
 * the control point (request control, reset, target resistance, target power, indoor bike simulation,
 * start, stop) and notifies Indoor Bike Data every second, computed from its own state.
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
import android.os.Handler
import android.os.Looper
import org.robolectric.Shadows.shadowOf
import java.util.UUID
import kotlin.math.cbrt
import kotlin.math.roundToInt

class SimulatedFtmsBike(val address: String, val name: String = "FTMS bike") {
    /** The rider's cadence (rpm); the power (W) follows the target power, or the resistance level. */
    var cadence = 85
    var targetPower: Int? = null
    var resistanceLevel = 10.0
    var running = false

    val power: Int get() = targetPower ?: (cadence * resistanceLevel / 5).roundToInt()

    /** Speed in km/h on the flat, from the power against the air (0.25 * v^3 watts). */
    val speed: Double get() = cbrt(power / 0.25) * 3.6

    val indoorBikeData = characteristic(0x2AD2, BluetoothGattCharacteristic.PROPERTY_NOTIFY)
    val controlPoint = characteristic(
        0x2AD9, BluetoothGattCharacteristic.PROPERTY_WRITE or BluetoothGattCharacteristic.PROPERTY_INDICATE
    )
    val service = BluetoothGattService(uuid(0x1826), BluetoothGattService.SERVICE_TYPE_PRIMARY).apply {
        addCharacteristic(indoorBikeData)
        addCharacteristic(controlPoint)
    }

    private val handler = Handler(Looper.getMainLooper())
    private var gatt: BluetoothGatt? = null
    private var app: BluetoothGattCallback? = null

    /** Advertises (before the scan starts): the FTMS service, its service data (available, indoor bike), the name. */
    fun advertise(adapter: BluetoothAdapter) {
        val nameBytes = name.toByteArray()
        val record = byteArrayOf(3, 0x03, 0x26, 0x18) + byteArrayOf(6, 0x16, 0x26, 0x18, 0x01, 0x20, 0x00) +
            byteArrayOf((nameBytes.size + 1).toByte(), 0x09) + nameBytes
        val result = ScanResult(adapter.getRemoteDevice(address), ScanRecord.parseFromBytes(record), -50, 0L)
        // Android keeps the advertised name as the device's name.
        shadowOf(adapter.getRemoteDevice(address)).setName(name)
        shadowOf(adapter.bluetoothLeScanner).addScanResult(result)
    }

    /**
     * Answers on the app's connection [gatt]: its service is discovered, its writes reach the bike. A connection the
     * app closed hears nothing (as on Android, whose closed client gets no callback), one already answered nothing more.
     */
    fun attach(gatt: BluetoothGatt) {
        val shadow = shadowOf(gatt)
        if (shadow.isClosed || gatt === this.gatt) return
        val app = shadow.gattCallback
        this.gatt = gatt
        this.app = app
        shadow.addDiscoverableService(service)
        shadow.setGattCallback(object : BluetoothGattCallback() {
            override fun onConnectionStateChange(g: BluetoothGatt, status: Int, newState: Int) = app.onConnectionStateChange(g, status, newState)
            // The services come once discoverServices returned, as a device's reply does, and not to a connection closed meanwhile.
            override fun onServicesDiscovered(g: BluetoothGatt, status: Int) { handler.post { if (!shadowOf(g).isClosed) app.onServicesDiscovered(g, status) } }
            override fun onDescriptorWrite(g: BluetoothGatt, d: BluetoothGattDescriptor, status: Int) = app.onDescriptorWrite(g, d, status)
            override fun onDescriptorRead(g: BluetoothGatt, d: BluetoothGattDescriptor, status: Int) = app.onDescriptorRead(g, d, status)
            override fun onCharacteristicRead(g: BluetoothGatt, c: BluetoothGattCharacteristic, status: Int) = app.onCharacteristicRead(g, c, status)
            override fun onReadRemoteRssi(g: BluetoothGatt, rssi: Int, status: Int) = app.onReadRemoteRssi(g, rssi, status)
            override fun onCharacteristicWrite(g: BluetoothGatt, c: BluetoothGattCharacteristic, status: Int) {
                app.onCharacteristicWrite(g, c, status)
                if (c.uuid == controlPoint.uuid) c.value.copyOf().let { handler.post { command(it) } }
            }
        })
        shadow.notifyConnection(address)
        handler.postDelayed(::broadcast, 1000)
    }

    fun detach() {
        handler.removeCallbacksAndMessages(null)
        gatt?.let { shadowOf(it).notifyDisconnection(address) }
        gatt = null
    }

    /** Indoor Bike Data, flags 0x0044: speed (0.01 km/h), cadence (0.5 rpm), power (W). */
    private fun broadcast() {
        val gatt = gatt ?: return
        val speed = (speed * 100).roundToInt()
        val cadence = cadence * 2
        indoorBikeData.value = byteArrayOf(0x44, 0) + le16(speed) + le16(cadence) + le16(power)
        app!!.onCharacteristicChanged(gatt, indoorBikeData)
        handler.postDelayed(::broadcast, 1000)
    }

    /** A control point request, answered by an indication: 0x80, the op code, then 1 (success) or 2 (not supported). */
    private fun command(request: ByteArray) {
        val supported = when (request[0].toInt()) {
            0x00, 0x01 -> true
            0x04 -> { resistanceLevel = (request[1].toInt() and 0xFF) / 10.0; targetPower = null; true }
            0x05 -> { targetPower = (request[1].toInt() and 0xFF) or (request[2].toInt() shl 8); true }
            // Simulation: the brake follows the grade (0.01 %), level 10 on the flat and one more a percent.
            0x11 -> { resistanceLevel = (10 + ((request[3].toInt() and 0xFF) or (request[4].toInt() shl 8)).toShort() / 100.0).coerceAtLeast(0.0); targetPower = null; true }
            0x07 -> { running = true; true }
            0x08 -> { running = false; true }
            else -> false
        }
        controlPoint.value = byteArrayOf(0x80.toByte(), request[0], if (supported) 1 else 2)
        gatt?.let { app!!.onCharacteristicChanged(it, controlPoint) }
    }

    private fun le16(value: Int) = byteArrayOf(value.toByte(), (value shr 8).toByte())

    private fun characteristic(id: Int, properties: Int) =
        BluetoothGattCharacteristic(uuid(id), properties, BluetoothGattCharacteristic.PERMISSION_READ or BluetoothGattCharacteristic.PERMISSION_WRITE).apply {
            addDescriptor(BluetoothGattDescriptor(uuid(0x2902), BluetoothGattDescriptor.PERMISSION_READ or BluetoothGattDescriptor.PERMISSION_WRITE))
        }

    private fun uuid(id: Int) = UUID.fromString(String.format("%08x-0000-1000-8000-00805f9b34fb", id))
}

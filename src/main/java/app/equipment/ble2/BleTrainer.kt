/*
 * Drives a BLE trainer through one GATT service. Notifications on the control characteristic are
 * parsed into the speed, cadence and power fields, and commands go out through worker as 20-byte
 * packets to the control or resistance characteristic. Once services are discovered, a
 * single-thread scheduler runs SpeedTickTask every second; that task reads those fields, adds to
 * distance and pushes the data on. onConnected zeroes distance, and release cancels the tick and
 * shuts the scheduler down, so nothing can be scheduled on this instance after release.
 */
package app.equipment.ble2

import android.bluetooth.BluetoothGattService
import android.content.Context
import ble.BluetoothConnection
import com.jalrilia.equipment.Equipment2
import java.util.UUID
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledFuture
import java.util.concurrent.TimeUnit

open class BleTrainer(
    context: Context, deviceAddress: String
) : BluetoothConnection(context, deviceAddress) {
    var speedKmh = 0f
    var cadence = 0
    var power = 0

    var distance = 0f
    var lastPowerTime = -1L
    var isIdle = false
    var resistanceFactor = 0f

    val scheduler11 = Executors.newScheduledThreadPool(1)
    var scheduledTask: ScheduledFuture<*>? = null

    companion object {
        val SERVICE_UUID: UUID = UUID.fromString("C4630001-003F-4CEC-8994-E489B04D857E")
        val RESISTANCE_CHAR_UUID: UUID = UUID.fromString("C4632B01-003F-4CEC-8994-E489B04D857E")
        val CONTROL_CHAR_UUID: UUID = UUID.fromString("C4632B02-003F-4CEC-8994-E489B04D857E")
    }

    override fun onValueChanged(uuid: UUID, value: ByteArray) {
        if (uuid == CONTROL_CHAR_UUID && value.size >= 7) {
            var i = value[1]
            // Bytes 2-3 are little-endian units of 0.001 m/s turned into km/h; e.g. bytes 16, 39
            // give 10000, which becomes 36 km/h.
            speedKmh = (value[3] * 256 + (value[2].toInt() and 0xFF)) * 0.001f * 3.6f

            val b = value[4]
            cadence = b.toInt() and 0xFF
            // Power is little-endian in bytes 5-6; only the low byte is masked to unsigned.
            power = value[6] * 256 + (value[5].toInt() and 0xFF)
        }
    }

    override fun release() {
        scheduledTask?.let {
            it.cancel(true)
            scheduledTask = null
        }
        scheduler11.shutdown()

        super.release()
    }

    override fun onConnected() {
        distance = 0f
    }

    override fun setFeatureValue(feature: Equipment2.EquipmentFeature?, value: Float) {
        super.setFeatureValue(feature, value)

        if (feature == Equipment2.EquipmentFeature.FEATURE_SLOPE && slope != lastSlope) {
            // Slope is offset by 200 and scaled by 100, then split little-endian into bytes 11-12;
            // e.g. 2.5 gives 20250, sent as 26, 79.
            val gradient = ((slope + 200) * 100).toInt()

             val b1 = ((gradient % 256).toByte())
             val b2 = ((gradient / 256).toByte())
            worker.setWriteCharacteristic(CONTROL_CHAR_UUID)

            // resistanceFactor is scaled by 100 into byte 8, e.g. 0.5 gives 50; every other byte
            // stays -1 (0xFF).
            val read = resistanceFactor / 0.01
            val value = byteArrayOf(-1, -1, -1, -1, -1, -1, -1, -1, read.toInt().toByte(), -1, -1, b1, b2, -1, -1, -1, -1, -1, -1, -1)
            worker.sendPacket(value)
        }
    }

    override fun setResistanceMode(mode: Equipment2.ResistanceMode) {
        resistanceMode = mode
        val uuid = when (mode) {
            Equipment2.ResistanceMode.TARGET_POWER -> CONTROL_CHAR_UUID
            Equipment2.ResistanceMode.BRAKE -> RESISTANCE_CHAR_UUID
        }

        worker.setWriteCharacteristic(uuid)
    }

    fun setControlLevel(value: Float) {
        worker.setWriteCharacteristic(CONTROL_CHAR_UUID)

        // The level is truncated, then doubled into byte 7 alone; e.g. 10.7 gives 20.
        val i = value.toInt() * 2

        val value = byteArrayOf(-1, -1, -1, -1, -1, -1, -1, i.toByte(), -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1)
        worker.sendPacket(value)
    }

    override fun setResistance(value: Float) {
        // Four units per step, split little-endian into bytes 2-3; e.g. 100 gives 400, sent as
        // 144, 1.
        val i = value.toInt() * 4
        val b1 = ((i % 256).toByte())

        val b2 = ((i / 256).toByte())

        worker.setWriteCharacteristic(RESISTANCE_CHAR_UUID)

        val value = byteArrayOf(
            -1, -1, b1, b2, -1, -1, -1, -1,
            -1, -1, -1, -1, -1, -1, -1, -1,
            -1, -1, -1, -1
        )

        worker.sendPacket(value)
    }

    override fun onServicesDiscovered(
        services: List<BluetoothGattService?>
    ) {
        ready = true
        notifyConnected()

        val worker = worker
        worker.subscribeService(SERVICE_UUID, true)

        worker.setWriteCharacteristic(CONTROL_CHAR_UUID)

        // Any earlier tick is cancelled first, so repeated discoveries leave one task running.
        this.scheduledTask?.cancel(true)
        val runnable: Runnable = SpeedTickTask(this)
        val scheduledTask = scheduler11.scheduleAtFixedRate(
            runnable, 0, 1, TimeUnit.SECONDS
        )

        this.scheduledTask = scheduledTask
    }
}

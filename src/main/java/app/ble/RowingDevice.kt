/*
 * Rowing-machine connection that decodes two notification characteristics into speed, stroke rate,
 * cadence, power and a sample counter, emitting one sample per notification. A one-second
 * repeating DelayedTask raises stillCount; once the counter stops changing for twelve ticks, the
 * device counts as stationary and its live values are zeroed before each emit.
 */
package app.ble

import android.bluetooth.BluetoothGattService
import android.content.Context
import com.jalrilia.equipment.Equipment2
import java.util.UUID
import java.util.concurrent.TimeUnit

open class RowingDevice(context: Context, deviceAddress: String): FitnessDevice(context, deviceAddress) {
    var currentSample: Long = 0
    var previousSample: Long = 0

    init {
        // Marks the device as a rowing machine reporting these four metrics.
        mEquipmentType = Equipment2.EquipmentType2.TYPE_ROWING_MACHINE

        mSender[Equipment2.EquipmentFeature.FEATURE_CADENCE] = true
        mSender[Equipment2.EquipmentFeature.FEATURE_DISTANCE] = true
        mSender[Equipment2.EquipmentFeature.FEATURE_POWER] = true
        mSender[Equipment2.EquipmentFeature.FEATURE_SPEED] = true
    }

    /**
     * Has a side effect: a changed counter resets stillCount, so stationary means about twelve
     * one-second ticks with no new counter value.
     */
    override fun isStationary(): Boolean {
        if (previousSample != currentSample) {
            stillCount = 0
        }
        return previousSample == currentSample && stillCount >= 12
    }

    override fun onServicesDiscovered(list: List<BluetoothGattService>) {
        enableNotifications()
        // Starts the stillCount ticks at once, then every second, before subscribing.
        val task = DelayedTask(this, 0)
        scheduledTask =
            scheduler6.scheduleAtFixedRate(
                task,
                0L,
                1L,
                TimeUnit.SECONDS
            )

        worker.subscribeService(SERVICE_UUID, true)
        worker.subscribeService(FEATURE_UUID, true)
    }

    override fun onValueChanged(uuid: UUID, bs: ByteArray?) {
        if (uuid == CSC_MEASUREMENT_UUID) {
            if (bs != null) {
                // Scaled raw value times 3.6, the m/s to km/h factor; a raw 5000 gives 5000 /
                // 1000.1 * 3.6, about 18.0.
                speed = readUnsignedValue(2, 4, bs) / 1000.1f * 3.6f
                strokeRate = readUnsignedValue(1, 6, bs).toFloat()
                // 255 is treated as no stroke rate and becomes 0.
                if (strokeRate == 255.0f) strokeRate = 0.0f
                cadence = readUnsignedValue(1, 5, bs).toInt()
                // Shifted before the new read so isStationary compares the last two counter
                // values.
                previousSample = currentSample
                currentSample = readUnsignedValue(2, 8, bs).toLong()
            }
        } else if (uuid == POWER_MEASUREMENT_UUID) {
            power = readUnsignedValue(2, 4, bs).toInt().toShort()
        }
        isStationary()
        resetIfStationary()
        // Sent for every notification, power ones included; the first three arguments are fixed at
        // -1, 0 and -1.
        emitSample((-1).toShort(), 0.0f, -1.0f, strokeRate.toInt(), cadence, speed, power)
    }

    /**
     * Zeroes speed, stroke rate, cadence and power once the device counts as stationary.
     */
    override fun resetIfStationary() {
        isStationary()
        if (isStationary())
            speed = 0.0f

        if (isStationary())
            strokeRate = 0.0f

        if (isStationary())
            cadence = 0

        if (isStationary()) power = 0
    }

    companion object {
        val FEATURE_UUID: UUID = UUID.fromString("CE060030-43E5-11E4-916C-0800200C9A66")

        val CSC_MEASUREMENT_UUID: UUID = UUID.fromString("CE060032-43E5-11E4-916C-0800200C9A66")

        val POWER_MEASUREMENT_UUID: UUID = UUID.fromString("CE060036-43E5-11E4-916C-0800200C9A66")
    }
}

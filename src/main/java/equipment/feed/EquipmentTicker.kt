/*
 * On each run, averages and empties the recorder's buffered cadence samples. For treadmill, rowing
 * and elliptical types it also empties the power buffer, derives a power figure and adds to the
 * distance kept in sampleCount. It then computes a value from the selected slope coefficient, or a
 * watt estimate for rowing, updates idle and lastSampleTime, and pushes the results through
 * updateTreadmillData or sendData. Both buffers are copied and cleared inside
 * synchronized(equipment), and the run reads and writes recorder state such as idle, lastCadence,
 * recording and lastTimestamp.
 */
package equipment.feed

import app.sensor.SlopeCoefficient
import com.jalrilia.equipment.Equipment2.EquipmentType2
import kotlin.math.pow

/**
 * Generic ticker for the CSC.
 */
class EquipmentTicker(val equipment: CadenceRecorder) : Runnable {
    override fun run() {
        // Starts as the running sampleCount; only the treadmill, rowing and elliptical branch
        // replaces it with an updated total.
        var distance = equipment.sampleCount
        // Whole seconds, compared against lastSampleTime in the bike branch.
        val time = System.nanoTime() / 1000000000
        // idle is cleared at the start of every tick and set again below only when zero power or a
        // zero bike value is seen.
        equipment.idle = false

        // avg, truncated to a whole cadence
        val values = equipment.cadenceValues
        // Samples 80, 81 and 84 sum to 245 and average 81.67, truncated to 81; an empty buffer
        // gives 0.
        val cadence = (if (values.isNotEmpty()) synchronized(equipment) {
            // The buffer is averaged from a copy and then cleared under the recorder's lock, which
            // addCadence also takes, so the next tick sees only newer samples.
            val items = ArrayList(values)
            val sum = items.fold(0f) { acc, value -> acc + value.toFloat() }
            val avg = sum / items.size
            values.clear()
            avg
        } else 0f).toInt()

        equipment.setState(equipment.defaultState)
        var power = -1f
        // A null list or a null entry at slopeIndex leaves coeff null, which makes the slope value
        // -1.
        val coeff = equipment.slopeCoefficients?.get(equipment.slopeIndex) as SlopeCoefficient?

        equipment.apply {
            val powerValues = equipment.powerValues
            // speed for treadmill/rowing/elliptical
            if ((type == EquipmentType2.TYPE_TREADMILL ||
                        type == EquipmentType2.TYPE_ROWING_MACHINE ||
                        type == EquipmentType2.TYPE_ELLIPTICAL) && powerValues.isNotEmpty()
            ) synchronized(equipment) {
                var sum = 0f
                val items = ArrayList(powerValues)
                items.forEach { sum += it.toFloat() }
                val mps: Float = sum / items.size
                powerValues.clear()
                // power is the mean of the buffered values times sampleWindow; distance then adds
                // power / 3.6 times the seconds since lastTimestamp, truncated, to sampleCount.
                power = mps * sampleWindow
                val now = System.nanoTime().toDouble() / 1000000000
                val timeDiff = now - lastTimestamp
                lastTimestamp = now
                distance = (power / 3.6 * timeDiff)
                    .toInt() + sampleCount
                sampleCount = distance.toInt()
                if (power == 0f) {
                    idle = true
                }
            }
            // The first tick only seeds lastCadence; after that a higher cadence fires
            // onCadenceRise once, guarded by recording.
            if (lastCadence == -1f) {
                lastCadence = cadence.toFloat()
            } else if (lastCadence < cadence) {
                if (!recording) {
                    // Callback for cadence recording start
                    onCadenceRise()
                    recording = true
                }
            }
        }

        // "Power" calculated from the slope coefficients
        var value: Short = coeff?.let {
            // With coefA 0.01, coefB 1 and cadence 80 this gives 64 + 80 = 144, truncated to a
            // Short.
            val a = (it.coefA * cadence.toDouble().pow(2.0))
            val b = (it.coefB * cadence)
            (a + b).toInt().toShort()
        } ?: -1

        if (equipment.type == EquipmentType2.TYPE_BIKE) {

            // a zero power value marks the equipment as idle
            if (value.toInt() != 0) {
                equipment.lastSampleTime = time
            } else {
                if (time >= equipment.lastSampleTime && equipment.type != EquipmentType2.TYPE_TREADMILL) {
                    equipment.idle = true
                }
            }
        } else if (equipment.type == EquipmentType2.TYPE_ROWING_MACHINE) {
            if (power != 0f) {

                /** Concept2
                 * pace = 1800000 / (speed * 1000) / 500
                 *
                 * Watts from pace
                 * ---------------------------------------
                 * watts = 2.8 / pace^3
                 */
                val paceInSeconds = 1800000 / (power * 1000) / 500
                // Power 10 gives a pace of 0.36 and 2.8 / 0.046656 ≈ 60 watts; zero power keeps
                // the slope value.
                val watt = (2.8f / paceInSeconds.toDouble().pow(3.0)).toInt()
                value = watt.toShort()
            }
        }
        // Treadmills get only distance and power; other types also send cadence and the computed
        // value.
        if (equipment.type == EquipmentType2.TYPE_TREADMILL) {
            equipment.updateTreadmillData(-1, distance.toFloat(), -1f, -1, power, -1)
        } else {
            equipment.sendData(-1, distance.toFloat(), -1f, -1, cadence, power, value)
        }
    }

}

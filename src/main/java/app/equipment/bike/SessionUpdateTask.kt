/*
 * Runs one session tick per second for a BikeController: it works out power or activity,
 * accumulates distance, calls onSessionTick and pushes the values through notifyDataChanged.
 */
package app.equipment.bike

import com.jalrilia.equipment.Equipment2
import kotlin.math.pow

class SessionUpdateTask(
    private val owner: Any,
    private val type: Int,
) : Runnable {
    override fun run() {
        when (type) {
            0 -> {
                (owner as BikeController).run {
                    val now = System.nanoTime() / 1_000_000_000
                    idle = false
                    if (equipmentType == Equipment2.EquipmentType.TYPE_BIKE) {
                        updateSlope(slope)
                        // power = level² × coefA + coefB × level, truncated; for example level 5,
                        // coefA 2.0 and coefB 3.0 give 65. It is 0 when slopeCoefficients is null
                        // or has no entry for slopeIndex.
                        power = slopeCoefficients?.get(slopeIndex)?.let {
                            (level.toDouble().pow(2.0) * it.coefA + it.coefB * level).toInt()
                        } ?: 0
                        when {
                            power > 0 -> lastActiveTime = now
                            // An active tick sets lastActiveTime to now, so the very next inactive
                            // tick already satisfies now >= lastActiveTime and marks the session
                            // idle.
                            now >= lastActiveTime -> idle = true
                        }
                    } else {
                        when {
                            speed > 0f -> lastActiveTime = now
                            now >= lastActiveTime -> idle = true
                        }
                    }
                    // km/h divided by 3.6 is m/s; at one tick per second this adds metres, for
                    // example 18 km/h adds 5 per tick.
                    if (speed > 0f) distance += speed.div(3.6f)
                    onSessionTick()
                    // Bikes report power narrowed to Short; other types report -1.
                    val entity: Short = if (equipmentType == Equipment2.EquipmentType.TYPE_BIKE) power.toShort() else -1
                    notifyDataChanged(-1, distance, -1f, resistance, level, speed, entity)
                }
            }
            // Other types were a push library's own task that the shrinker merged into this
            // class; the app creates only type 0 (HotKeySetCallback).
            else -> Unit
        }
    }

}

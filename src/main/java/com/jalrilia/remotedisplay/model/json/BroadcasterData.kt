/*
 * Bundles one snapshot of workout readings, equipment settings, slipstream state, difficulty and
 * an optional player list under snake_case JSON names. Every field is private and gets its value
 * only from the constructor, and no getters exist, so the values are read back only through
 * serialization or toString. Equality and hashing look at power alone.
 */
package com.jalrilia.remotedisplay.model.json

import com.google.gson.annotations.SerializedName
import app.remotedisplay2.RemoteDisplayPlayerObject
import java.io.Serializable
import java.util.Objects

class BroadcasterData(
    power: Short, cadence: Int, speed: Float, heartRate: Int, distance: Int, time: Long,
    calories: Int, slope: Float, resistancePercentage: Int, equipmentLevel: Int, equipmentIncline: Float,
    isSlipStreamEffectActive: Boolean, players: ArrayList<RemoteDisplayPlayerObject>?, difficultyRate: Float
) : Serializable {

    @SerializedName("power")
    private val power: Short = power

    @SerializedName("cadence")
    private val cadence: Int = cadence

    @SerializedName("speed")
    private val speed: Float = speed

    @SerializedName("distance")
    private val distance: Int = distance

    @SerializedName("time")
    private val time: Long = time

    @SerializedName("calories")
    private val calories: Int = calories

    @SerializedName("slope")
    private val slope: Float = slope

    @SerializedName("resistance_percentage")
    private val resistancePercentage: Int = resistancePercentage

    @SerializedName("equipment_level")
    private var equipmentLevel: Int = equipmentLevel

    @SerializedName("equipment_incline")
    private var equipmentIncline: Float = equipmentIncline

    @SerializedName("is_slipstream_active")
    private val isSlipStreamEffectActive: Boolean = isSlipStreamEffectActive

    /**
     * Accepts a null list. The type also allows null entries, which are kept as given.
     */
    @SerializedName("players")
    private val players: List<RemoteDisplayPlayerObject?>? = players

    @SerializedName("difficulty_rate")
    private var difficultyRate  = difficultyRate

    @SerializedName("heartrate")
    private var heartRate = heartRate

    /**
     * Two snapshots with the same power are equal even if every other reading differs. For
     * example, power 120 with cadence 80 equals power 120 with cadence 95.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        // Comparing exact classes rejects subclasses as well as other types.
        if (other == null || BroadcasterData::class.java != other.javaClass) {
            return false
        }
        val that: BroadcasterData = other as BroadcasterData
        // Short.compareTo returns 0 only when both values are the same number.
        return power.compareTo(that.power) == 0
    }

    override fun hashCode(): Int {
        // Hashes only power, so any two objects that equals accepts get the same hash.
        return Objects.hash(power)
    }

    override fun toString(): String {
        // The text leaves out equipmentLevel and equipmentIncline, so those two values never show
        // up in logs built from this.
        return "BroadcasterData{" +
                "power=" + power +
                ", cadence=" + cadence +
                ", speed=" + speed +
                ", heartRate=" + heartRate +
                ", distance=" + distance +
                ", time=" + time +
                ", calories=" + calories +
                ", slope=" + slope +
                ", resistancePercentage=" + resistancePercentage +
                ", isSlipStreamEffectActive=" + isSlipStreamEffectActive +
                ", players=" + players +
                ", difficultyRate=" + difficultyRate +
                '}'
    }

    public companion object {
        /**
         * Fixes the Java serialization stream identifier, so changing this value breaks reading
         * objects written before the change.
         */
        private const val serialVersionUID: Long = -8530542661182947494L
    }
}

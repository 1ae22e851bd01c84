/*
 * Gson fills the fields by their JSON names. The accessors hand the values out, converting some of
 * them to the narrower types that callers use.
 */
package app.mate

import com.google.gson.annotations.SerializedName

/** One sample of a mate's past ride, an entry of the mates details' training_data. */
class TrainingData(
    @SerializedName("position") private val position: Double = 0.0,
    @SerializedName("latitude") private val latitude: Double = 0.0,
    @SerializedName("longitude") private val longitude: Double = 0.0,
    @SerializedName("distance") private val distance: Double = 0.0,
    @SerializedName("power") private val power: Double = 0.0,
    @SerializedName("cadence") private val cadence: Double = 0.0,
    @SerializedName("speed") private val speed: Double = 0.0,
) {
    fun position(): Double = position
    fun latitude(): Double = latitude
    fun longitude(): Double = longitude
    /**
     * toLong and toInt drop the fraction toward zero: a distance of 1234.9 gives 1234, and a power
     * of 250.7 gives 250 W.
     */
    fun distance(): Long = distance.toLong()
    fun watts(): Int = power.toInt()
    fun cadence(): Int = cadence.toInt()
    fun speed(): Float = speed.toFloat()
}

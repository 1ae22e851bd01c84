package race.data

import com.google.gson.annotations.SerializedName

/**
 * Data Player
 * [speedKm] in km/h
 */
data class DataPlayer (
    @SerializedName("distance_m")
    var distance:Float = 0f,
    var distanceWithOther :Float = 0f,
    @SerializedName("speed_km_h")
    var speedKm:Float = 0f,
    @SerializedName("cadence_rpm")
    var cadence:Int = 0,
    @SerializedName("power_w")
    var power:Int = 0,
    @SerializedName("heart_rate_bpm")
    val heartRate:Int = 0,
    @SerializedName("slope")
    val slope:Float = 0f,
    @SerializedName("latitude")
    val latitude:Double? = null,
    @SerializedName("longitude")
    val longitude:Double? = null,
    @SerializedName("time")
    val time:Long = 0L,
    @SerializedName("slipstream")
    val slipstream:Boolean = false
)

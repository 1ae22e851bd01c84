package race.data

import d9.b_2

/**
 * Data Player
 * [speedKm] in km/h
 */
data class DataPlayer (
    @b_2("distance_m")
    var distance:Float = 0f,
    var distanceWithOther :Float = 0f,
    @b_2("speed_km_h")
    var speedKm:Float = 0f,
    @b_2("cadence_rpm")
    var cadence:Int = 0,
    @b_2("power_w")
    var power:Int = 0,
    @b_2("heart_rate_bpm")
    val heartRate:Int = 0,
    @b_2("slope")
    val slope:Float = 0f,
    @b_2("latitude")
    val latitude:Double? = null,
    @b_2("longitude")
    val longitude:Double? = null,
    @b_2("time")
    val time:Long = 0L,
    @b_2("slipstream")
    val slipstream:Boolean = false
)

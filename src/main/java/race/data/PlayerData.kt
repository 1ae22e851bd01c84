package race.data

import com.google.gson.annotations.SerializedName

/**
 * The rider's live values that the multiplayer socket sends in "update_player_data"
 * (UpdateDataPlayer.dataPlayer), in the order the main loop hands them to emitPlayerData, keyed
 * like the DataPlayer values the room sends back.
 */
data class PlayerData(
    @SerializedName("video_position")
    val videoPosition: Int,
    @SerializedName("speed_ratio")
    val speedRatio: Float,
    @SerializedName("distance_m")
    val distance: Int,
    @SerializedName("speed_km_h")
    val speedKm: Float,
    @SerializedName("heart_rate_bpm")
    val heartRate: Int,
    @SerializedName("power_w")
    val power: Int,
    @SerializedName("cadence_rpm")
    val cadence: Int,
    @SerializedName("slope")
    val slope: Float,
    @SerializedName("latitude")
    val latitude: Double,
    @SerializedName("longitude")
    val longitude: Double,
    @SerializedName("time")
    val time: Long,
    @SerializedName("teleported")
    val teleported: Boolean
)

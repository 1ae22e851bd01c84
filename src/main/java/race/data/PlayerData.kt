package race.data

import com.google.gson.annotations.SerializedName

/**
 * The rider's live values that the multiplayer socket sends in "update_player_data"
 * (UpdateDataPlayer.dataPlayer), keyed like the DataPlayer values the room sends back.
 */
data class PlayerData(
    @SerializedName("feeling")
    val feeling: Int,
    @SerializedName("speed_km_h")
    val speedKm: Float,
    @SerializedName("heart_rate_bpm")
    val heartRate: Int,
    @SerializedName("distance_m")
    val distance: Float,
    @SerializedName("power_w")
    val power: Int,
    @SerializedName("calories")
    val calories: Int,
    @SerializedName("resistance")
    val resistance: Int,
    @SerializedName("slope")
    val slope: Float,
    @SerializedName("latitude")
    val latitude: Double,
    @SerializedName("longitude")
    val longitude: Double,
    @SerializedName("radius")
    val radius: Long,
    @SerializedName("start")
    val start: Boolean
)

package app.dto

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/** Data class representing GPS coordinates with distance and elevation information */
data class CoordinateGPS(
    @SerializedName("distance") val distance: Float?,
    @SerializedName("elevation") val elevation: Float?,
    @SerializedName("latitude") val latitude: Float?,
    @SerializedName("longitude") val longitude: Float?
) : Serializable

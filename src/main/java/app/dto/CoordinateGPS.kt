package app.dto

import d9.b_2
import java.io.Serializable

/** Data class representing GPS coordinates with distance and elevation information */
data class CoordinateGPS(
    @b_2("distance") val distance: Float?,
    @b_2("elevation") val elevation: Float?,
    @b_2("latitude") val latitude: Float?,
    @b_2("longitude") val longitude: Float?
) : Serializable

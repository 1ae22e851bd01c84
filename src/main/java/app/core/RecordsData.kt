/*
 * Gson model of one sport's maximum values, each read from its snake_case JSON key; a field is
 * null when that key is absent or null.
 */
package app.core

import com.google.gson.annotations.SerializedName

data class RecordsData(@SerializedName("max_average_power") val maxAveragePower: Int?,
                       @SerializedName("max_distance") val maxDistance: Int?,
                       @SerializedName("max_average_speed") val maxAverageSpeed: Float?,
                       @SerializedName("max_elapsed_time") val maxElapsedTime: Float?,
                       @SerializedName("max_average_cadence") val maxAverageCadence: Int?)

/*
 * Gson model of one year's training totals; elapsed time and distance are integers whose units
 * arrive as separate strings, and months holds a list of ScreenState.
 */
package app.core

import com.google.gson.annotations.SerializedName

data class UserTrainingLog(@SerializedName("year") val year: Int,
                           @SerializedName("total_sessions") val totalSessions: Int,
                           @SerializedName("elapsed_time") val elapsedTime: Int,
                           @SerializedName("unit_time") val unitTime: String,
                           @SerializedName("total_distance") val totalDistance: Int,
                           @SerializedName("unit_distance") val unitDistance: String,
                           @SerializedName("months") val months: List<ScreenState>)

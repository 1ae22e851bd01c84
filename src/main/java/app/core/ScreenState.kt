package app.core

import com.google.gson.annotations.SerializedName

/**
 * One month of a user's training log ([UserTrainingLog.months]): the month (1 to 12) and what was
 * covered in it, and how many sessions.
 */
data class ScreenState(
    @SerializedName("month") val month: Int,
    @SerializedName("distance") val distance: Int,
    @SerializedName("elevation") val elevation: Int,
    @SerializedName("duration") val duration: Int,
    @SerializedName("sessions") val sessions: Int = 0
)

package app.profile

import com.google.gson.annotations.SerializedName

/** The profile's goals: the training schedule. */
data class ProfileGoals(
    @SerializedName("schedule") val schedule: ProfileSchedule? = ProfileSchedule(),
)

/** The days of the week the user trains on, by name ("monday"...). */
data class ProfileSchedule(
    @SerializedName("days") val days: List<String> = emptyList(),
)

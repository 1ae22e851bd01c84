package app.profile

import com.google.gson.annotations.SerializedName

/** The profile's fitness section: its maximum heart rate. */
data class ProfileFitness(
    @SerializedName("max_heart_rate") val maxHeartRate: ProfileMaxHeartRate? = ProfileMaxHeartRate(),
)

/** The maximum heart rate the user set ([customValue], null when none) and the one computed for them. */
data class ProfileMaxHeartRate(
    @SerializedName("custom_value") val customValue: Int? = null,
    @SerializedName("default_value") val defaultValue: Int? = null,
)

/*
 * Gson-mapped profile preferences; each field binds to the snake_case JSON key in its annotation
 * and defaults to null.
 */
package app.profile

import com.google.gson.annotations.SerializedName

data class ProfilePreferences(
    @SerializedName("environments")
    val environments: SceneryPreferences? = null,
    @SerializedName("session_per_week")
    val sessionPerWeek: Int? = null,
    @SerializedName("average_session_duration")
    val averageSessionDuration: String? = null,
)

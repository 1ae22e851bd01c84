package app.mate

import com.google.gson.annotations.SerializedName
import com.jalrilia.common.Country

// Data classes for nested objects
data class UserMate(
    @SerializedName("id")
    val id: Int,

    @SerializedName("username")
    val userName: String?,

    @SerializedName("gender")
    val gender: String?,

    @SerializedName("avatar_url")
    val avatarUrl: String,

    @SerializedName("is_followed")
    val isFollowed: Boolean?,

    @SerializedName("is_contributor")
    val isContributor: Boolean?,

    @SerializedName("activity_sessions_count")
    val activitySessionsCount: Int?,

    @SerializedName("followers_count")
    val followersCount: Int?,

    @SerializedName("country")
    val country: Country?,

    @SerializedName("birthdate")
    val birthdate: String?
)

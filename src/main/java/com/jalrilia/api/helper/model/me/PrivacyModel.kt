package com.jalrilia.api.helper.model.me

import com.google.gson.annotations.SerializedName
import com.jalrilia.R

/**
 * The user's privacy settings, read from and sent to the account service: who sees the profile
 * and the activities, whether routes show on the map, and whether the profile is restricted.
 */
data class PrivacyModel(
    @SerializedName("profile_visibility") val profileVisibility: VisibilityStatuses = VisibilityStatuses.PUBLIC,
    @SerializedName("activity_visibility") val activityVisibility: VisibilityStatuses = VisibilityStatuses.PUBLIC,
    @SerializedName("show_routes_in_map") val showRoutesInMap: Boolean = true,
    @SerializedName("restricted_profile") val restrictedProfile: Boolean = false
) {
    /**
     * Who may see a part of the profile; [resId] is its label.
     */
    enum class VisibilityStatuses(val resId: Int) {
        @SerializedName("public") PUBLIC(R.string.privacy_visibility_public),
        @SerializedName("followers") FOLLOWERS(R.string.privacy_visibility_followers),
        @SerializedName("private") PRIVATE(R.string.privacy_visibility_private)
    }
}

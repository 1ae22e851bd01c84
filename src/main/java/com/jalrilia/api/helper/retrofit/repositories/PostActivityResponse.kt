package com.jalrilia.api.helper.retrofit.repositories

import com.google.gson.annotations.SerializedName

/**
 * "id" is filled for a new activity; "activity_id" is filled when a session was added to one.
 */
data class PostActivityResponse(
    @SerializedName("id") val activityId: Int?,
    @SerializedName("activity_id") val activityIdForSession: Int?
)

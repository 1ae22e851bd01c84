/*
 * Gson maps a workout-added feed entry from JSON into this parcelable record. It acts as a
 * UserEntry that carries the posting user and the Workout as its subject.
 */
package com.jalrilia.feed

import android.os.Parcelable
import com.jalrilia.content.Workout
import com.jalrilia.training.user.UserObject
import feed.ui.UserEntry
import kotlinx.parcelize.Parcelize
import com.google.gson.annotations.SerializedName

@Parcelize
data class WorkoutAddedFeed(
    @SerializedName("id") override val id: Int,
    @SerializedName("user") override val user: UserObject,
    @SerializedName("type") val type: String,
    @SerializedName("created_at") val createdAt: Long,
    @SerializedName("updated_at") val updatedAt: Long,
    @SerializedName("likeable") val likeable: Boolean,
    @SerializedName("commentable") val commentable: Boolean,
    @SerializedName("likes") val likes: Int,
    @SerializedName("comments") val comments: Int,
    @SerializedName("has_liked") val hasLiked: Boolean,
    @SerializedName("has_commented") val hasCommented: Boolean,
    @SerializedName("subject") val subject: Workout
) : UserEntry, Parcelable {

    /**
     * The UserEntry timestamp is the creation time, so a later updatedAt never changes it.
     */
    override val timestamp: Long get() = createdAt
}

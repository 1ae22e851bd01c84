/*
 * Represents a feed entry about a CoachingObject, built by Gson from the JSON keys named in
 * SerializedName and made Parcelable so it can cross Android component boundaries. Serialisation
 * is positional. writeToParcel emits the id, the user, the type, two times, two flags, two counts,
 * two more flags, and then the subject, and VideoCoachingAddedFeedCreator consumes them in the
 * same sequence. Adding or reordering a field means editing both sides identically.
 */
package com.jalrilia.feed

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.jalrilia.content.CoachingObject
import com.jalrilia.training.user.UserObject
import feed.ui.UserEntry

/**
 * Feed: coaching video has been added.
 */
data class VideoCoachingAddedFeed(
    @SerializedName("id")
    override val id: Int,
    @SerializedName("user")
    override val user: UserObject,
    @SerializedName("type")
    private val type: String,
    @SerializedName("created_at")
    private val createdAt: Long,
    @SerializedName("updated_at")
    private val updatedAt: Long,
    @SerializedName("likeable")
    private val likeable: Boolean,
    @SerializedName("commentable")
    private val commentable: Boolean,
    @SerializedName("likes")
    private val likes: Int,
    @SerializedName("comments")
    private val comments: Int,
    @SerializedName("has_liked")
    private val hasLiked: Boolean,
    @SerializedName("has_commented")
    private val hasCommented: Boolean,
    @SerializedName("subject")
    val subject: CoachingObject
) : UserEntry, Parcelable {

    /**
     * timestamp maps to createdAt, so a change recorded in updatedAt does not alter this value.
     */
    override val timestamp: Long
        get() = createdAt

    companion object {
        /**
         * Android finds the creator through a static field named CREATOR; JvmField exposes it as
         * such a field instead of behind a getter.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<VideoCoachingAddedFeed> = VideoCoachingAddedFeedCreator()
    }

    class VideoCoachingAddedFeedCreator : Parcelable.Creator<VideoCoachingAddedFeed> {

        override fun createFromParcel(parcel: Parcel): VideoCoachingAddedFeed {
            // If the parcel holds null where type was written, the !! on readString throws a
            // NullPointerException and no entry is built.
            return VideoCoachingAddedFeed(
                parcel.readInt(),
                UserObject.CREATOR.createFromParcel(parcel),
                parcel.readString()!!,
                parcel.readLong(),
                parcel.readLong(),
                parcel.readInt() != 0,
                parcel.readInt() != 0,
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt() != 0,
                parcel.readInt() != 0,
                CoachingObject.CREATOR.createFromParcel(parcel)
            )
        }

        override fun newArray(size: Int): Array<VideoCoachingAddedFeed?> {
            // arrayOfNulls returns an array of the requested size with every slot null, as
            // Parcelable.Creator.newArray requires.
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(id)
        user.writeToParcel(out, flags)
        out.writeString(type)
        out.writeLong(createdAt)
        out.writeLong(updatedAt)
        out.writeInt(if (likeable) 1 else 0)
        out.writeInt(if (commentable) 1 else 0)
        out.writeInt(likes)
        out.writeInt(comments)
        out.writeInt(if (hasLiked) 1 else 0)
        out.writeInt(if (hasCommented) 1 else 0)
        // The subject goes last and is written without a class marker, matching the direct
        // CoachingObject.CREATOR call at the end of the reader.
        subject.writeToParcel(out, flags)
    }
}

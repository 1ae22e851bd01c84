/*
 * Carries a feed entry whose subject is a ScenicObject. Gson populates it from JSON by the
 * SerializedName keys, and the Parcelable half flattens it into a Parcel and rebuilds it.
 * writeToParcel and VideoScenicAddedFeedCreator share one implicit layout, so neither may change
 * alone: an int id, the user, the type string, two longs, ints for the flags and counts, then the
 * subject. Entries report createdAt through UserEntry's timestamp.
 */
package com.jalrilia.feed

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.jalrilia.training.user.UserObject
import com.jalrilia.video.ScenicObject
import feed.ui.UserEntry

/**
 * Feed: scenic video has been added.
 */
data class VideoScenicAddedFeed(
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
    val subject: ScenicObject
) : UserEntry, Parcelable {

    override val timestamp: Long
        get() = createdAt

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<VideoScenicAddedFeed> = VideoScenicAddedFeedCreator()
    }

    class VideoScenicAddedFeedCreator : Parcelable.Creator<VideoScenicAddedFeed> {

        override fun createFromParcel(parcel: Parcel): VideoScenicAddedFeed {
            // Booleans are decoded with != 0. For example, a has_liked int of 1 becomes true, any
            // other nonzero value would too, and 0 becomes false.
            return VideoScenicAddedFeed(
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
                ScenicObject.CREATOR.createFromParcel(parcel)
            )
        }

        override fun newArray(size: Int): Array<VideoScenicAddedFeed?> {
            return arrayOfNulls(size)
        }

    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        // Field order here is the wire format. Swapping two writes of the same type would silently
        // swap values rather than fail.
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
        // The subject is appended last, so ScenicObject.CREATOR must be the final read in
        // createFromParcel.
        subject.writeToParcel(out, flags)
    }
}

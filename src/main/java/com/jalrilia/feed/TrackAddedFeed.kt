/*
 * Holds one feed entry whose subject is a MapModeObject. Gson fills it from JSON through the
 * SerializedName keys, and it is passed between Android components as a Parcelable. writeToParcel
 * flattens the fields in a fixed sequence and TrackAddedFeedCreator reads them back in that same
 * sequence, so both lists must always change together. The timestamp that UserEntry exposes is the
 * creation time, not the update time.
 */
package com.jalrilia.feed

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.jalrilia.content.MapModeObject
import com.jalrilia.training.user.UserObject
import feed.ui.UserEntry

/**
 * Feed: track has been added.
 */
data class TrackAddedFeed(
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
    private val subject: MapModeObject
) : UserEntry, Parcelable {

    override val timestamp: Long
        get() = createdAt

    companion object {
        /**
         * JvmField makes CREATOR a plain static field, which is where the Android Parcelable
         * machinery looks it up.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<TrackAddedFeed> = TrackAddedFeedCreator()
    }

    class TrackAddedFeedCreator : Parcelable.Creator<TrackAddedFeed> {

        override fun createFromParcel(parcel: Parcel): TrackAddedFeed {
            // Arguments are read in the exact order writeToParcel wrote them. Each boolean comes
            // back as true for any nonzero int, and readString()!! throws if the parcel holds a
            // null string.
            return TrackAddedFeed(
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
                MapModeObject.CREATOR.createFromParcel(parcel)
            )
        }

        override fun newArray(size: Int): Array<TrackAddedFeed?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(id)
        // The user is written inline with no class marker, so the reader must call
        // UserObject.CREATOR directly at this position.
        user.writeToParcel(out, flags)
        out.writeString(type)
        out.writeLong(createdAt)
        out.writeLong(updatedAt)
        // Booleans travel as ints, 1 for true and 0 for false.
        out.writeInt(if (likeable) 1 else 0)
        out.writeInt(if (commentable) 1 else 0)
        out.writeInt(likes)
        out.writeInt(comments)
        out.writeInt(if (hasLiked) 1 else 0)
        out.writeInt(if (hasCommented) 1 else 0)
        subject.writeToParcel(out, flags)
    }
}

/*
 * Models a feed entry whose subject is another UserObject, so a second user record travels
 * alongside the acting user. Gson fills the fields from JSON using the SerializedName keys, and
 * the Parcelable methods copy them through a Parcel between Android components. The field order in
 * writeToParcel and UserFollowedFeedCreator must match one for one, or every later read picks up
 * the wrong values.
 */
package com.jalrilia.feed

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.jalrilia.training.user.UserObject
import feed.ui.UserEntry

/**
 * Feed: one user has followed another user.
 */
data class UserFollowedFeed(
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
    val subject: UserObject
) : UserEntry, Parcelable {

    /**
     * Reports the creation time as this entry's timestamp; updatedAt plays no part.
     */
    override val timestamp: Long
        get() = createdAt

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<UserFollowedFeed> = UserFollowedFeedCreator()
    }

    class UserFollowedFeedCreator : Parcelable.Creator<UserFollowedFeed> {

        override fun createFromParcel(parcel: Parcel): UserFollowedFeed {
            // Both UserObject values are decoded with UserObject.CREATOR at fixed positions, the
            // actor first and the subject last, mirroring writeToParcel.
            return UserFollowedFeed(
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
                UserObject.CREATOR.createFromParcel(parcel)
            )
        }

        override fun newArray(size: Int): Array<UserFollowedFeed?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * Zero means the parcel carries no special objects such as file descriptors.
     */
    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(id)
        user.writeToParcel(out, flags)
        out.writeString(type)
        out.writeLong(createdAt)
        out.writeLong(updatedAt)
        // Four flags go out as 1 or 0 and are read back as true when nonzero.
        out.writeInt(if (likeable) 1 else 0)
        out.writeInt(if (commentable) 1 else 0)
        out.writeInt(likes)
        out.writeInt(comments)
        out.writeInt(if (hasLiked) 1 else 0)
        out.writeInt(if (hasCommented) 1 else 0)
        subject.writeToParcel(out, flags)
    }
}

/*
 * Models one feed entry whose subject is a BadgeObject. Gson fills it from JSON by the
 * @SerializedName keys, and it crosses Android component boundaries as a Parcelable. It has the
 * same twelve fields as the session and event feed entries in this package, and getSubject returns
 * the badge. The parcel format is positional, so writeToParcel and CREATOR.createFromParcel must
 * keep the same field order.
 */
package com.jalrilia.feed

import android.os.Parcel
import android.os.Parcelable
import com.jalrilia.badge.BadgeObject
import com.jalrilia.training.user.UserObject
import com.google.gson.annotations.SerializedName
import feed.ui.UserEntry
import kotlinx.parcelize.parcelableCreator

class BadgeFeed : UserEntry, Parcelable {

    @SerializedName("id")
    override val id: Int

    @SerializedName("user")
    override val user: UserObject

    @SerializedName("type")
    private val type: String

    /**
     * The created_at key maps to the timestamp property that UserEntry declares.
     */
    @SerializedName("created_at")
    override val timestamp: Long

    @SerializedName("updated_at")
    private val updatedAt: Long

    @SerializedName("likeable")
    private val likeable: Boolean

    @SerializedName("commentable")
    private val commentable: Boolean

    @SerializedName("likes")
    private val likes: Int

    @SerializedName("comments")
    private val comments: Int

    @SerializedName("has_liked")
    private val hasLiked: Boolean

    @SerializedName("has_commented")
    private val hasCommented: Boolean

    @SerializedName("subject")
    private val subject: BadgeObject

    constructor(
        id: Int,
        user: UserObject,
        type: String,
        timestamp: Long,
        updatedAt: Long,
        likeable: Boolean,
        commentable: Boolean,
        likes: Int,
        comments: Int,
        hasLiked: Boolean,
        hasCommented: Boolean,
        subject: BadgeObject,
    ) {
        this.id = id
        this.user = user
        this.type = type
        this.timestamp = timestamp
        this.updatedAt = updatedAt
        this.likeable = likeable
        this.commentable = commentable
        this.likes = likes
        this.comments = comments
        this.hasLiked = hasLiked
        this.hasCommented = hasCommented
        this.subject = subject
    }

    override fun describeContents() = 0

    /**
     * Compares all twelve fields, private counters included, so a change in likes or comments
     * makes the entries unequal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is BadgeFeed) return false

        if (id != other.id) return false
        if (user != other.user) return false
        if (type != other.type) return false
        if (timestamp != other.timestamp) return false
        if (updatedAt != other.updatedAt) return false
        if (likeable != other.likeable) return false
        if (commentable != other.commentable) return false
        if (likes != other.likes) return false
        if (comments != other.comments) return false
        if (hasLiked != other.hasLiked) return false
        if (hasCommented != other.hasCommented) return false
        if (subject != other.subject) return false

        return true
    }

    /**
     * Long fields add their hash, which folds the high and low 32 bits together with xor, and
     * booleans add the fixed hash of true or false. The counts are added as they are, and any
     * overflow wraps.
     */
    override fun hashCode(): Int {
        var result = id
        result = 31 * result + user.hashCode()
        result = 31 * result + type.hashCode()
        result = 31 * result + timestamp.hashCode()
        result = 31 * result + updatedAt.hashCode()
        result = 31 * result + likeable.hashCode()
        result = 31 * result + commentable.hashCode()
        result = 31 * result + likes
        result = 31 * result + comments
        result = 31 * result + hasLiked.hashCode()
        result = 31 * result + hasCommented.hashCode()
        result = 31 * result + subject.hashCode()
        return result
    }

    /**
     * Prints every field, including the private ones, with timestamp shown under the name
     * createdAt.
     */
    override fun toString() = "BadgeFeed(" +
        "id=$id, " +
        "user=$user, " +
        "type=$type, " +
        "createdAt=$timestamp, " +
        "updatedAt=$updatedAt, " +
        "likeable=$likeable, " +
        "commentable=$commentable, " +
        "likes=$likes, " +
        "comments=$comments, " +
        "hasLiked=$hasLiked, " +
        "hasCommented=$hasCommented, " +
        "subject=$subject" +
        ")"

    /**
     * The user comes second and the badge comes last, each written by its own writeToParcel, and
     * the reader must read them at these same positions.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(id)
        user.writeToParcel(out, flags)
        out.writeString(type)
        out.writeLong(timestamp)
        out.writeLong(updatedAt)
        // Each flag is written as 1 or 0 so that readInt() != 0 can restore it.
        out.writeInt(if (likeable) 1 else 0)
        out.writeInt(if (commentable) 1 else 0)
        out.writeInt(likes)
        out.writeInt(comments)
        out.writeInt(if (hasLiked) 1 else 0)
        out.writeInt(if (hasCommented) 1 else 0)
        subject.writeToParcel(out, flags)
    }

    fun getSubject(): BadgeObject = subject

    companion object {

        @JvmField
        val CREATOR = object : Parcelable.Creator<BadgeFeed> {

            // Returns an array of the requested size with every slot null.
            override fun newArray(size: Int) = arrayOfNulls<BadgeFeed>(size)

            // The badge is rebuilt with parcelableCreator, which looks up BadgeObject's
            // Parcelable.Creator, instead of naming a CREATOR field as is done for UserObject. It
            // must be read last because it was written last, and readString()!! throws if the type
            // string is null.
            override fun createFromParcel(parcel: Parcel) = BadgeFeed(
                id = parcel.readInt(),
                user = UserObject.CREATOR.createFromParcel(parcel),
                type = parcel.readString()!!,
                timestamp = parcel.readLong(),
                updatedAt = parcel.readLong(),
                likeable = parcel.readInt() != 0,
                commentable = parcel.readInt() != 0,
                likes = parcel.readInt(),
                comments = parcel.readInt(),
                hasLiked = parcel.readInt() != 0,
                hasCommented = parcel.readInt() != 0,
                subject = parcelableCreator<BadgeObject>().createFromParcel(parcel)
            )
        }
    }
}

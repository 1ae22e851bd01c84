/*
 * Models one feed entry whose subject is a training Session. Gson fills it from JSON through the
 * @SerializedName keys, and Android passes it between components as a Parcelable. The id, user and
 * created_at timestamp are public through UserEntry, and the session is readable through
 * getSubject; the type, updated_at and the like and comment fields stay private. writeToParcel and
 * CREATOR.createFromParcel go through the same twelve fields in the same order, so adding or
 * moving a field means changing both together.
 */
package com.jalrilia.feed

import android.os.Parcel
import android.os.Parcelable
import com.jalrilia.training.Session
import com.jalrilia.training.user.UserObject
import com.google.gson.annotations.SerializedName
import feed.ui.UserEntry

class ActivitySessionCompletedFeed : UserEntry, Parcelable {

    @SerializedName("id")
    override val id: Int

    @SerializedName("user")
    override val user: UserObject

    @SerializedName("type")
    private val type: String

    /**
     * The JSON key is created_at while the property is timestamp, the name UserEntry uses;
     * toString still labels it createdAt.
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
    private val subject: Session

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
        subject: Session,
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
     * Compares every field, private ones included, so two entries with the same id but different
     * like counts are not equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ActivitySessionCompletedFeed) return false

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
     * Each step multiplies the running value by 31 and adds the next field's hash, over the same
     * fields equals uses. For example, with id 3 the first step gives 93 plus the user's hash; an
     * Int product that overflows wraps around without error.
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

    override fun toString() = "ActivitySessionCompletedFeed(" +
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
     * The nested user and session write their own parcel form in place, between the plain values,
     * so the reader must call their creators at exactly these positions.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(id)
        user.writeToParcel(out, flags)
        out.writeString(type)
        out.writeLong(timestamp)
        out.writeLong(updatedAt)
        // Booleans are stored as 1 or 0, because the reader decodes each one with readInt() != 0.
        out.writeInt(if (likeable) 1 else 0)
        out.writeInt(if (commentable) 1 else 0)
        out.writeInt(likes)
        out.writeInt(comments)
        out.writeInt(if (hasLiked) 1 else 0)
        out.writeInt(if (hasCommented) 1 else 0)
        subject.writeToParcel(out, flags)
    }

    fun getSubject(): Session = subject

    companion object {

        @JvmField
        val CREATOR = object : Parcelable.Creator<ActivitySessionCompletedFeed> {

            // Returns an array of the requested size with every slot null, for the caller to fill.
            override fun newArray(size: Int) = arrayOfNulls<ActivitySessionCompletedFeed>(size)

            // Kotlin evaluates named arguments in the order they are written, which here matches
            // the write order in writeToParcel; readString()!! throws if the type string comes
            // back null.
            override fun createFromParcel(parcel: Parcel) = ActivitySessionCompletedFeed(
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
                subject = Session.CREATOR.createFromParcel(parcel)
            )
        }
    }
}

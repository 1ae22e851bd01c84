/*
 * Models one feed entry whose subject is an Event. Gson fills it from the JSON keys in
 * @SerializedName, and it is passed between Android components as a Parcelable. Besides the
 * UserEntry id, user and timestamp, it exposes the comment count, the like count, the has_liked
 * flag and the Event through plain getters, while the other fields stay private. writeToParcel and
 * CREATOR.createFromParcel share one positional field order that both must keep.
 */
package com.jalrilia.feed

import android.os.Parcel
import android.os.Parcelable
import com.jalrilia.event.Event
import com.jalrilia.training.user.UserObject
import com.google.gson.annotations.SerializedName
import feed.ui.UserEntry

class EventCompletedFeed : UserEntry, Parcelable {

    @SerializedName("id")
    override val id: Int

    @SerializedName("user")
    override val user: UserObject

    @SerializedName("type")
    private val type: String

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

    /**
     * Kotlin lets this property share its name with the hasLiked() function below, since one is a
     * property and the other a function.
     */
    @SerializedName("has_liked")
    private val hasLiked: Boolean

    @SerializedName("has_commented")
    private val hasCommented: Boolean

    @SerializedName("subject")
    private val subject: Event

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
        subject: Event,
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
     * Every field takes part, including the private ones, so entries with the same id but
     * different counters are not equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is EventCompletedFeed) return false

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
     * The running value is multiplied by 31 before each field's hash is added, over the same
     * fields equals checks, so equal entries hash alike. For example, with id 2 the first step
     * gives 62 plus the user's hash.
     */
    override fun hashCode(): Int {
        var result = id
        result = 31 * result + user.hashCode()
        result = 31 * result + type.hashCode()
        result = 31 * result + timestamp.hashCode()
        result = 31 * result + updatedAt.hashCode()
        result = 31 * result + likeable.hashCode()
        result = 31 * result + commentable.hashCode()
        // An Int is its own hash, so the like and comment counts are added directly.
        result = 31 * result + likes
        result = 31 * result + comments
        result = 31 * result + hasLiked.hashCode()
        result = 31 * result + hasCommented.hashCode()
        result = 31 * result + subject.hashCode()
        return result
    }

    /**
     * Lists every field; the timestamp is printed as createdAt, after its JSON key.
     */
    override fun toString() = "EventCompletedFeed(" +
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
     * The user and the event are written in place by their own writeToParcel calls, so the reader
     * has to call their creators at the same positions, with the event last.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(id)
        user.writeToParcel(out, flags)
        out.writeString(type)
        out.writeLong(timestamp)
        out.writeLong(updatedAt)
        // Flags are written as 1 or 0 so that readInt() != 0 on the reading side restores them.
        out.writeInt(if (likeable) 1 else 0)
        out.writeInt(if (commentable) 1 else 0)
        out.writeInt(likes)
        out.writeInt(comments)
        out.writeInt(if (hasLiked) 1 else 0)
        out.writeInt(if (hasCommented) 1 else 0)
        subject.writeToParcel(out, flags)
    }

    /**
     * These getters return the stored values and change nothing; the fields themselves are
     * read-only.
     */
    fun getComments(): Int = comments

    fun hasLiked(): Boolean = hasLiked

    fun getLikes(): Int = likes

    fun getSubject(): Event = subject

    companion object {

        @JvmField
        val CREATOR = object : Parcelable.Creator<EventCompletedFeed> {

            // Returns an array of the requested size with every slot null.
            override fun newArray(size: Int) = arrayOfNulls<EventCompletedFeed>(size)

            // The named arguments are evaluated top to bottom, matching the write order;
            // readString()!! throws if the stored type string is null.
            override fun createFromParcel(parcel: Parcel) = EventCompletedFeed(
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
                subject = Event.CREATOR.createFromParcel(parcel)
            )
        }
    }
}

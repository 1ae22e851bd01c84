package com.jalrilia.feed

import android.os.Parcel
import android.os.Parcelable
import com.jalrilia.playlist.PlaylistObject
import com.jalrilia.training.user.UserObject
import feed.ui.UserEntry
import com.google.gson.annotations.SerializedName

class PlayListAddedFeed(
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
    private val subject: PlaylistObject
) : UserEntry, Parcelable {
    
    /**
     * The entry is timestamped by its creation time, never by updatedAt.
     */
    override val timestamp: Long get() {
        return createdAt
    }
    
    fun getSubject(): PlaylistObject {
        return subject
    }
    
    /**
     * Zero means the parcel carries no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }
    
    override fun equals(other: Any?): Boolean {
        return if (this === other) true else if (other !is PlayListAddedFeed) false else {
            val feed = other
            if (this.id != feed.id) false else if (this.user != feed.user) false else if (this.type != feed.type) false else if (this.createdAt != feed.createdAt) false else if (this.updatedAt != feed.updatedAt) false else if (this.likeable != feed.likeable) false else if (this.commentable != feed.commentable) false else if (this.likes != feed.likes) false else if (this.comments != feed.comments) false else if (this.hasLiked != feed.hasLiked) false else if (this.hasCommented != feed.hasCommented) false else this.subject == feed.subject
        }
    }
    
    override fun hashCode(): Int {
        // Booleans hash to 1231/1237, matching java.lang.Boolean.hashCode. Every field compared in
        // equals is included, so equal entries hash equally. Int overflow wraps.
        return ((((((((((Integer.hashCode(this.id) * 31 + this.user.hashCode()) * 31 + this.type.hashCode()) * 31 + java.lang.Long.hashCode(
            this.createdAt
        )) * 31 + java.lang.Long.hashCode(this.updatedAt)) * 31 + (if (this.likeable) 1231 else 1237)) * 31 + (if (this.commentable) 1231 else 1237)) * 31 + this.likes) * 31 + this.comments) * 31 + (if (this.hasLiked) 1231 else 1237)) * 31 + (if (this.hasCommented) 1231 else 1237)) * 31 + this.subject.hashCode()
    }
    
    override fun toString(): String {
        val stringBuilder: StringBuilder = StringBuilder()
        stringBuilder.append("PlayListAddedFeed(id=")
        stringBuilder.append(this.id)
        stringBuilder.append(", user=")
        stringBuilder.append(this.user)
        stringBuilder.append(", type=")
        stringBuilder.append(this.type)
        stringBuilder.append(", createdAt=")
        stringBuilder.append(this.createdAt)
        stringBuilder.append(", updatedAt=")
        stringBuilder.append(this.updatedAt)
        stringBuilder.append(", likeable=")
        stringBuilder.append(this.likeable)
        stringBuilder.append(", commentable=")
        stringBuilder.append(this.commentable)
        stringBuilder.append(", likes=")
        stringBuilder.append(this.likes)
        stringBuilder.append(", comments=")
        stringBuilder.append(this.comments)
        stringBuilder.append(", hasLiked=")
        stringBuilder.append(this.hasLiked)
        stringBuilder.append(", hasCommented=")
        stringBuilder.append(this.hasCommented)
        stringBuilder.append(", subject=")
        stringBuilder.append(this.subject)
        stringBuilder.append(')')
        return stringBuilder.toString()
    }
    
    /**
     * Field order here is the wire format. createFromParcel reads fields in exactly this order, so
     * any change to the fields must be mirrored there, or every later value lands in the wrong
     * field.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(this.id)
        this.user.writeToParcel(out, flags)
        // type is non-null, so a string is always written, and readString()!! on the read side
        // does not throw for parcels built here.
        out.writeString(this.type)
        out.writeLong(this.createdAt)
        out.writeLong(this.updatedAt)
        // Each boolean is written as 1 or 0 and read back as true for any non-zero int.
        out.writeInt(if (this.likeable) 1 else 0)
        out.writeInt(if (this.commentable) 1 else 0)
        out.writeInt(this.likes)
        out.writeInt(this.comments)
        out.writeInt(if (this.hasLiked) 1 else 0)
        out.writeInt(if (this.hasCommented) 1 else 0)
        this.subject.writeToParcel(out, flags)
    }
    
    companion object {
        /**
         * JvmField makes CREATOR a static field, which is where Android's Parcelable lookup
         * expects it.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<PlayListAddedFeed> =
            PlayListAddedFeedCreator()
    }
    
    class PlayListAddedFeedCreator: Parcelable.Creator<PlayListAddedFeed> {
        
        override fun createFromParcel(parcel: Parcel): PlayListAddedFeed {
            // Arguments are evaluated left to right, so each read consumes the next value in
            // writeToParcel order. UserObject and PlaylistObject must read back exactly what they
            // wrote.
            return PlayListAddedFeed(parcel.readInt(), UserObject.CREATOR.createFromParcel(parcel), parcel.readString()!!, parcel.readLong(), parcel.readLong(), parcel.readInt() != 0, parcel.readInt() != 0, parcel.readInt(), parcel.readInt(), parcel.readInt() != 0, parcel.readInt() != 0, PlaylistObject.CREATOR.createFromParcel(parcel))
        }
        
        override fun newArray(size: Int): kotlin.Array<PlayListAddedFeed?> {
            return arrayOfNulls(size)
        }
    }
}

/*
 * A comment record whose JSON names come from its Gson annotations, and which is passed between
 * Android components as a Parcelable. writeToParcel and ParcelCreator.createFromParcel must handle
 * the fields in the same order. equals and hashCode cover all twelve properties, so two comments
 * that differ only in a local UI flag are not equal.
 */
package com.jalrilia.comment

import account.ui.ParcelWriter
import android.os.Parcel
import android.os.Parcelable
import com.jalrilia.training.user.UserObject
import com.google.gson.annotations.SerializedName

class CommentsObject(
    @field:SerializedName("id") val id: Int = 0,
    @field:SerializedName("rootCommentId") var rootCommentId: Int? = null,
    @field:SerializedName("body") val body: String = "",
    @field:SerializedName("user") val user: UserObject? = null,
    @field:SerializedName("created_at") val createdAt: Long = 12548966L,
    @field:SerializedName("reply_count") var replyCount: Int = 0,
    @JvmField val isReply: Boolean = false,
    @JvmField val isUnfold: Boolean = false,
    @JvmField val isLast: Boolean = false,
    @JvmField val isMain: Boolean = true,
    @JvmField val isProgressPublish: Boolean = false,
    @JvmField var isDeleteInLocal: Boolean = false
) : Parcelable {

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CommentsObject> = ParcelCreator()
    }

    override fun hashCode(): Int {
        // The hash uses the same fields as equals, which keeps equal objects hashing alike.
        // Because rootCommentId, replyCount and isDeleteInLocal are vars, changing one of them
        // after the object is placed in a hashed collection changes its hash.
        var result = id
        result = 31 * result + (rootCommentId?.hashCode() ?: 0)
        result = 31 * result + body.hashCode()
        result = 31 * result + (user?.hashCode() ?: 0)
        // Folds the 64-bit createdAt into an Int by XORing its high and low halves, the same way
        // Long.hashCode does.
        result = 31 * result + (createdAt xor (createdAt ushr 32)).toInt()
        result = 31 * result + replyCount
        // 1231 and 1237 are the values Boolean.hashCode gives for true and false.
        result = 31 * result + (if (isReply) 1231 else 1237)
        result = 31 * result + (if (isUnfold) 1231 else 1237)
        result = 31 * result + (if (isLast) 1231 else 1237)
        result = 31 * result + (if (isMain) 1231 else 1237)
        result = 31 * result + (if (isProgressPublish) 1231 else 1237)
        result = 31 * result + (if (isDeleteInLocal) 1231 else 1237)
        return result
    }

    override fun writeToParcel(parcel: Parcel, i: Int) {
        parcel.writeInt(id)
        val rootCommentId = this.rootCommentId
        // A null id is written as a single 0. A non-null id must be readable as a nonzero flag
        // followed by the value, because createFromParcel reads one int and only reads the id when
        // that int is not 0.
        if (rootCommentId == null) {
            parcel.writeInt(0)
        } else {
            ParcelWriter.writeIntPair(parcel, 1, rootCommentId)
        }
        parcel.writeString(body)
        val user = this.user
        if (user == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // The user's own fields are written inline right after the flag of 1, and
            // UserObject.CREATOR reads them back at that same position.
            user.writeToParcel(parcel, i)
        }
        parcel.writeLong(this.createdAt)
        parcel.writeInt(replyCount)
        // Booleans are stored as 1 or 0, and the reader treats any nonzero value as true.
        parcel.writeInt(if (isReply) 1 else 0)
        parcel.writeInt(if (isUnfold) 1 else 0)
        parcel.writeInt(if (isLast) 1 else 0)
        parcel.writeInt(if (isMain) 1 else 0)
        parcel.writeInt(if (isProgressPublish) 1 else 0)
        parcel.writeInt(if (isDeleteInLocal) 1 else 0)
    }

    class ParcelCreator : Parcelable.Creator<CommentsObject> {
        override fun createFromParcel(parcel: Parcel): CommentsObject {
            // The arguments are read in constructor order, which matches the write order; moving a
            // read or a write on only one side shifts every field after it. body is non-null when
            // written, so the !! holds for parcels written by this class.
            return CommentsObject(
                parcel.readInt(),
                if (parcel.readInt() == 0) null else parcel.readInt(),
                parcel.readString()!!,
                if (parcel.readInt() == 0) null else UserObject.CREATOR.createFromParcel(parcel),
                parcel.readLong(),
                parcel.readInt(),
                parcel.readInt() != 0,
                parcel.readInt() != 0,
                parcel.readInt() != 0,
                parcel.readInt() != 0,
                parcel.readInt() != 0,
                parcel.readInt() != 0
            )
        }

        /**
         * Returns an array of i nulls for the Parcelable framework to fill.
         */
        override fun newArray(i: Int): Array<CommentsObject?> {
            return arrayOfNulls(i)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * user is compared with its own equals, and a null user matches only another null user.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CommentsObject) return false

        val that = other

        if (id != that.id) return false
        if (rootCommentId != that.rootCommentId) return false
        if (body != that.body) return false
        if (user != that.user) return false
        if (createdAt != that.createdAt) return false
        if (replyCount != that.replyCount) return false
        if (isReply != that.isReply) return false
        if (isUnfold != that.isUnfold) return false
        if (isLast != that.isLast) return false
        if (isMain != that.isMain) return false
        if (isProgressPublish != that.isProgressPublish) return false
        return isDeleteInLocal == that.isDeleteInLocal
    }

    override fun toString(): String {
        return "CommentsObject(" +
                "id=" + id +
                ", rootCommentId=" + rootCommentId +
                ", body=" + body +
                ", user=" + user +
                ", createdAt=" + createdAt +
                ", replyCount=" + replyCount +
                ", isReply=" + isReply +
                ", isUnfold=" + isUnfold +
                ", isLast=" + isLast +
                ", isMain=" + isMain +
                ", isProgressPublish=" + isProgressPublish +
                ", isDeleteInLocal=" + isDeleteInLocal +
                ")"
    }

}

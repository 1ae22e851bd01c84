/*
 * Holds whether one piece of content, picked by its id and ContentType, is marked as a favourite,
 * and carries that value between Android components as a Parcelable. writeToParcel and
 * CREATOR.createFromParcel must use the same order: the id, then the content type's own parcel
 * form, then the flag as an int.
 */
package com.jalrilia.favorite

import android.os.Parcel
import android.os.Parcelable
import com.jalrilia.ContentType

class FavoriteState : Parcelable {

    val contentId: Int

    val contentType: ContentType

    val isFavorite: Boolean

    constructor(
        contentId: Int,
        contentType: ContentType,
        isFavorite: Boolean,
    ) {
        this.contentId = contentId
        this.contentType = contentType
        this.isFavorite = isFavorite
    }

    override fun describeContents() = 0

    /**
     * Two states are equal only when the id, the content type and the flag all match, so toggling
     * the flag gives a different value.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is FavoriteState) return false

        if (contentId != other.contentId) return false
        if (contentType != other.contentType) return false
        if (isFavorite != other.isFavorite) return false

        return true
    }

    /**
     * Uses the same three fields as equals, so equal states get equal hashes; an Int product that
     * overflows just wraps.
     */
    override fun hashCode(): Int {
        var result = contentId
        result = 31 * result + contentType.hashCode()
        result = 31 * result + isFavorite.hashCode()
        return result
    }

    override fun toString() = "FavoriteState(" +
        "contentId=$contentId, " +
        "contentType=$contentType, " +
        "isFavorite=$isFavorite" +
        ")"

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(contentId)
        contentType.writeToParcel(out, flags)
        // The flag is written as 1 or 0, and createFromParcel turns any nonzero int back into
        // true.
        out.writeInt(if (isFavorite) 1 else 0)
    }

    companion object {

        @JvmField
        val CREATOR = object : Parcelable.Creator<FavoriteState> {

            override fun newArray(size: Int) = arrayOfNulls<FavoriteState>(size)

            override fun createFromParcel(parcel: Parcel) = FavoriteState(
                contentId = parcel.readInt(),
                contentType = ContentType.CREATOR.createFromParcel(parcel),
                isFavorite = parcel.readInt() != 0
            )
        }
    }
}

/*
 * Carries a like flag for one content item, plus an optional second id, across Android parcels by
 * hand. writeToParcel writes the fields in a fixed order and CREATOR reads them back in that same
 * order, so a field change must touch both.
 */
package com.jalrilia.like

import android.os.Parcel
import android.os.Parcelable
import com.jalrilia.ContentType

data class LikeState(
    val contentId: Int,
    val contentType: ContentType,
    val stateValue: Boolean,
    val secondaryContentId: Int?
) : Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(contentId)
        // The content type writes itself inline here, and createFromParcel reads it back with
        // ContentType.CREATOR at this same position.
        contentType.writeToParcel(parcel, flags)
        parcel.writeInt(if (stateValue) 1 else 0)
        // Nullable int: 0 marks null, 1 is followed by the value
        if (secondaryContentId == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(secondaryContentId)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<LikeState> {
        /**
         * Reads in write order, and the flag comes back true for any nonzero int.
         */
        override fun createFromParcel(parcel: Parcel): LikeState =
            LikeState(
                parcel.readInt(),
                ContentType.CREATOR.createFromParcel(parcel),
                parcel.readInt() != 0,
                if (parcel.readInt() == 0) null else parcel.readInt()
            )

        override fun newArray(size: Int): Array<LikeState?> {
            return arrayOfNulls(size)
        }
    }
}

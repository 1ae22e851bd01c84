/*
 * Pairs an optional sort type with an optional direction and parcels them as two separate flagged
 * entries, so either can be absent. Each value that is present is written by its own writeToParcel
 * and read back by the matching CREATOR right after its flag.
 */
package com.jalrilia.common

import android.os.Parcel
import android.os.Parcelable

data class Sort(
    val type: SortType?,
    val direction: SortDirection?
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        // Example: a set type with a null direction writes 1, the type's data, then 0.
        if (type == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            type.writeToParcel(out, flags)
        }
        if (direction == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            direction.writeToParcel(out, flags)
        }
    }

    companion object CREATOR : Parcelable.Creator<Sort> {
        override fun createFromParcel(parcel: Parcel): Sort {
            // Kotlin evaluates arguments left to right, so the type flag and its data are read
            // before the direction flag.
            return Sort(
                if (parcel.readInt() == 0) null else SortType.CREATOR.createFromParcel(parcel),
                if (parcel.readInt() == 0) null else SortDirection.CREATOR.createFromParcel(parcel)
            )
        }

        override fun newArray(size: Int): Array<Sort?> {
            return arrayOfNulls(size)
        }
    }

}

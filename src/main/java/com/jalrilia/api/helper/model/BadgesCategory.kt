/*
 * Groups BadgeObject items under a category name, filled from JSON and passed as a Parcelable.
 * Reading expects a name, then an Int count, then that many Parcelable badges, so the write side
 * must lay them out the same way.
 */
package com.jalrilia.api.helper.model

import android.os.Parcel
import android.os.Parcelable
import advertisement.ParcelListWriter
import com.jalrilia.badge.BadgeObject
import com.google.gson.annotations.SerializedName

class BadgesCategory(
    @SerializedName("name") var name: String,
    @SerializedName("badges") val badges: MutableList<BadgeObject>,
) : Parcelable {

    /**
     * Builds an empty category with an empty name and a fresh mutable list.
     */
    constructor() : this("", mutableListOf())

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        with(parcel) {
            writeString(name)

            // Walks the iterator returned by ParcelListWriter.write and writes each badge with
            // writeParcelable, matching the readParcelable calls in createFromParcel.
            val badgesAdapter = ParcelListWriter.write(badges, parcel)
            while (badgesAdapter.hasNext())
                writeParcelable(badgesAdapter.next(), flags)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<BadgesCategory> = BadgesCategoryCreator()
    }

    class BadgesCategoryCreator : Parcelable.Creator<BadgesCategory> {
        @Suppress("UNCHECKED_CAST")
        override fun createFromParcel(parcel: Parcel): BadgesCategory = with(parcel) {
            return BadgesCategory(
                name = readString()!!,
                badges = MutableList(readInt()) {
                    readParcelable<BadgeObject>(
                        BadgesCategory::class.java.classLoader
                    )
                } as MutableList<BadgeObject>
            )
        }

        override fun newArray(size: Int): Array<BadgesCategory?> {
            return arrayOfNulls(size)
        }
    }
}

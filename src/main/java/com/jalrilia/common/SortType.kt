/*
 * A content list's sort order, with value as the API's text; it is parcelled by its constant name,
 * not by value, which CREATOR turns back through valueOf.
 */
package com.jalrilia.common

import android.os.Parcel
import android.os.Parcelable

/**
 * How a content list is sorted; [value] is the text the API takes.
 */
enum class SortType(val value: String) : Parcelable {
    LATEST("latest"),
    POPULAR("popular"),
    DISTANCE("distance"),
    DURATION("duration"),
    SLOPE("slope"),
    DIFFICULTY("difficulty");

    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(name)
    }

    companion object CREATOR : Parcelable.Creator<SortType> {
        /**
         * A null or unknown name throws here instead of falling back to a default.
         */
        override fun createFromParcel(parcel: Parcel): SortType = valueOf(parcel.readString()!!)

        override fun newArray(size: Int): Array<SortType?> = arrayOfNulls(size)
    }
}

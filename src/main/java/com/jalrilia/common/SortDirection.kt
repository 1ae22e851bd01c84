package com.jalrilia.common

import android.os.Parcel
import android.os.Parcelable

/**
 * The direction of a sort; [value] is the text the API takes.
 */
enum class SortDirection(val value: String) : Parcelable {
    ASC("asc"),
    DESC("desc");

    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(name)
    }

    companion object CREATOR : Parcelable.Creator<SortDirection> {
        override fun createFromParcel(parcel: Parcel): SortDirection = valueOf(parcel.readString()!!)

        override fun newArray(size: Int): Array<SortDirection?> = arrayOfNulls(size)
    }
}

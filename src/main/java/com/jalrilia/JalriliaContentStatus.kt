package com.jalrilia

import android.os.Parcel
import android.os.Parcelable

/** Who may see a content (a playlist): everyone or its owner only. */
enum class JalriliaContentStatus : Parcelable {
    PUBLIC,
    PRIVATE;

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
    }

    companion object CREATOR : Parcelable.Creator<JalriliaContentStatus> {
        override fun createFromParcel(parcel: Parcel): JalriliaContentStatus = valueOf(parcel.readString()!!)

        override fun newArray(size: Int): Array<JalriliaContentStatus?> = arrayOfNulls(size)
    }
}

package com.jalrilia.training

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/** The difficulty of a training. */
object Difficulty {
    /** [value] is the level's number, 1 (easy) to 4 (expert), as the API sends it (`difficulty_level`). */
    enum class Level(val value: Int) : Parcelable {
        @SerializedName("1")
        EASY(1),
        @SerializedName("2")
        MEDIUM(2),
        @SerializedName("3")
        HARD(3),
        @SerializedName("4")
        EXPERT(4);

        val level: Int get() = value

        override fun describeContents(): Int = 0

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(name)
        }

        companion object CREATOR : Parcelable.Creator<Level> {
            override fun createFromParcel(parcel: Parcel): Level = valueOf(parcel.readString()!!)

            override fun newArray(size: Int): Array<Level?> = arrayOfNulls(size)
        }
    }
}

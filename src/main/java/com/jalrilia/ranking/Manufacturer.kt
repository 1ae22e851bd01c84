/*
 * Holds a manufacturer's id and name, which Gson fills from the JSON keys id and name, and writes
 * them into an Android Parcel. Equipment writes and reads it inline within its own parcel, so
 * createFromParcel must read id and then name, in the order writeToParcel writes them.
 */
package com.jalrilia.ranking

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class Manufacturer(
    @SerializedName("id") private val id: Int,
    @SerializedName("name") private val name: String?
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.apply {
            writeInt(id)
            writeString(name)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Manufacturer> {
        override fun createFromParcel(parcel: Parcel): Manufacturer {
            return Manufacturer(
                parcel.readInt(),
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<Manufacturer?> {
            return arrayOfNulls(size)
        }
    }

}

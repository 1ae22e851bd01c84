/*
 * Holds an equipment record that Gson fills from the JSON keys id, name and manufacturer, and
 * writes it into an Android Parcel. Writing and reading must keep the same order: id, then name,
 * then a 0 or 1 flag, with the nested Manufacturer written after the flag only when it is 1.
 */
package com.jalrilia.ranking

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class Equipment(
    @SerializedName( "id") private val id: Int,
    @SerializedName("name") val name: String?,
    @SerializedName("manufacturer") private val manufacturer: Manufacturer?

) : Parcelable{

    override fun writeToParcel(parcel: Parcel, flags: Int) {

        parcel.apply {
            writeInt(id)
            writeString(name)
            // A null manufacturer writes only the 0 flag, so no manufacturer fields follow in the
            // parcel.
            manufacturer?.let {
                writeInt(1)
                it.writeToParcel(parcel,flags)
            } ?: writeInt(0)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Equipment> {
        override fun createFromParcel(parcel: Parcel): Equipment {
            return Equipment(
                parcel.readInt(),
                parcel.readString(),
                if (parcel.readInt() == 0) null
                else Manufacturer.CREATOR.createFromParcel(parcel)
            )
        }

        override fun newArray(size: Int): Array<Equipment?> {
            return arrayOfNulls(size)
        }
    }

}

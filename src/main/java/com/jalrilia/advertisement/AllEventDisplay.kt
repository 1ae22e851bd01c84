/*
 * Records one displayed event with its id, optional name and the time it was shown. Gson maps the
 * fields through their serialized names, and a Parcel carries them in the fixed order id, name,
 * date, which createFromParcel must read back the same way.
 */
package com.jalrilia.advertisement

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import java.util.Date

data class AllEventDisplay(
    @SerializedName("idEvent")
    val id: Int,
    @SerializedName("nameOfEvent")
    val name: String?,
    @SerializedName("dateOfEvent")
    val date: Date,
) : Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<AllEventDisplay> = object : Parcelable.Creator<AllEventDisplay> {
            override fun createFromParcel(parcel: Parcel): AllEventDisplay? {
                // date is non-null, so the cast expects writeToParcel to have stored a Date.
                return AllEventDisplay(
                    parcel.readInt(),
                    parcel.readString(),
                    parcel.readSerializable() as Date
                )
            }
            override fun newArray(size: Int): Array<AllEventDisplay?> {
                return arrayOfNulls<AllEventDisplay?>(size)
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(id)
        out.writeString(name)
        out.writeSerializable(date)
    }
}

/*
 * Describes one section of a route, parsed from JSON and passed between components as a
 * Parcelable. The layout is four Floats, then a presence flag and an optional Float for the
 * nullable averagePower.
 */
package com.jalrilia.api.helper

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class Section (
    @SerializedName("distance") var distance: Float,
    @SerializedName("elevation") var elevation: Float,
    @SerializedName("position") var position: Float,
    @SerializedName("slope") var slope: Float,
    @SerializedName("average_power") val averagePower: Float?,
): Serializable, Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeFloat(distance)
        parcel.writeFloat(elevation)
        parcel.writeFloat(position)
        parcel.writeFloat(slope)
        // A 1 flag followed by the value, or a lone 0 flag when averagePower is null, tells the
        // reader whether a Float follows. For example, null writes just 0, while 250f writes 1
        // then 250.
        averagePower?.let {
            parcel.writeInt(1)
            parcel.writeFloat(it)
        } ?: parcel.writeInt(0)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Section> = object : Parcelable.Creator<Section> {
            override fun createFromParcel(parcel: Parcel): Section {
                // Kotlin evaluates arguments left to right, so the four Floats come off the parcel
                // in write order, and the flag Int is read before the optional Float.
                return Section(
                    parcel.readFloat(),
                    parcel.readFloat(),
                    parcel.readFloat(),
                    parcel.readFloat(),
                    if (parcel.readInt() == 0) null else parcel.readFloat()
                )
            }

            override fun newArray(size: Int): Array<Section?> {
                return arrayOfNulls(size)
            }
        }
    }
}

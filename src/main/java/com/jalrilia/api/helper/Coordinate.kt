/*
 * Holds one point of a track: its index, distance, elevation, latitude, longitude, position and
 * speed. Gson fills it from JSON through the SerializedName keys, and it can move between Android
 * components as a Parcelable or through Java serialization. writeToParcel and
 * CREATOR.createFromParcel share a fixed layout of one Int followed by six Floats.
 */
package com.jalrilia.api.helper

import android.os.Parcel
import android.os.Parcelable
import com.google.android.gms.maps.model.LatLng
import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class Coordinate(
    @SerializedName("index") var index: Int,
    @SerializedName("distance") var distance: Float,
    @SerializedName("elevation_google") var elevationGoogle: Float,
    @SerializedName("lat") var lat: Float,
    @SerializedName("lng") var lng: Float,
    @SerializedName("position") var position: Float,
    @SerializedName("speed") var speed: Float,
) : Serializable, Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Writes fields in constructor order, and createFromParcel reads them back by position. Adding
     * or reordering a field means changing both together, or values shift into the wrong
     * properties.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(index)
        parcel.writeFloat(distance)
        parcel.writeFloat(elevationGoogle)
        parcel.writeFloat(lat)
        parcel.writeFloat(lng)
        parcel.writeFloat(position)
        parcel.writeFloat(speed)
    }

    /**
     * LatLng takes Doubles, so the Float coordinates are widened, but precision stays that of the
     * stored Float.
     */
    fun toLatLng() : LatLng {
        return LatLng(lat.toDouble(), lng.toDouble())
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Coordinate> = object : Parcelable.Creator<Coordinate> {
            override fun createFromParcel(parcel: Parcel): Coordinate {
                return Coordinate(
                    parcel.readInt(),
                    parcel.readFloat(),
                    parcel.readFloat(),
                    parcel.readFloat(),
                    parcel.readFloat(),
                    parcel.readFloat(),
                    parcel.readFloat()
                )
            }

            override fun newArray(size: Int): Array<Coordinate?> {
                return arrayOfNulls(size)
            }
        }
    }
}

/*
 * Holds three image URLs in small, medium and large sizes, read from JSON and sent through a
 * Parcel in that order. The reader must consume the strings in the order the writer wrote them.
 * Video writes and reads these strings inline inside its own parcel.
 */
package com.jalrilia.api.helper.model.multiplayer.event

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class Thumbnails(
        @SerializedName("small")
        val small: String,

        @SerializedName("medium")
        val medium: String,

        @SerializedName("large")
        val large: String) : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(small)
        out.writeString(medium)
        out.writeString(large)
    }

    class ThumbnailsCreator : Parcelable.Creator<Thumbnails> {
        override fun createFromParcel(parcel: Parcel): Thumbnails {
            // The !! throws NullPointerException if a null string was parceled; the non-null
            // fields mean the writer never writes one.
            val small = parcel.readString()!!
            val medium = parcel.readString()!!
            val large = parcel.readString()!!
            return Thumbnails(small, medium, large)
        }

        override fun newArray(size: Int): Array<Thumbnails?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR = ThumbnailsCreator()
    }
}

/*
 * Holds large, medium and small thumbnail URLs from JSON and passes them through a Parcel as three
 * strings in that fixed order, which ThumbnailUrlsCreator reads back the same way.
 */
package com.jalrilia.training

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class ThumbnailsX(
    @SerializedName("large")
    val large: String,
    @SerializedName("medium")
    private val medium: String,
    @SerializedName("small")
    private val small: String
) : Parcelable {

    /**
     * Combines the three string hashes with 31; small is added last and unscaled, so changing
     * small from "a" to "b" raises the result by exactly 1, modulo Int overflow.
     */
    override fun hashCode(): Int {
        var result = large.hashCode()
        result = 31 * result + medium.hashCode()
        result = 31 * result + small.hashCode()
        return result
    }

    override fun toString(): String {
        return "ThumbnailsX(large=$large, medium=$medium, small=$small)"
    }

    override fun describeContents(): Int {
        return 0
    }

    class ThumbnailUrlsCreator : Parcelable.Creator<ThumbnailsX> {
        override fun createFromParcel(`in`: Parcel): ThumbnailsX {
            // Each !! throws NullPointerException if the parcel holds null; parcels from
            // writeToParcel never do, since all three properties are non-null.
            val large = `in`.readString()!!
            val medium = `in`.readString()!!
            val small = `in`.readString()!!
            return ThumbnailsX(large, medium, small)
        }

        override fun newArray(size: Int): Array<ThumbnailsX?> {
            return arrayOfNulls(size)
        }
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(large)
        dest.writeString(medium)
        dest.writeString(small)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ThumbnailsX> = ThumbnailUrlsCreator()
    }
}

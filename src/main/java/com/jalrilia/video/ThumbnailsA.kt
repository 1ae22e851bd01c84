/*
 * Carries a content's two thumbnail URLs. Gson fills them from JSON by the serialized names, and
 * Android passes them between components as a Parcelable.
 */
package com.jalrilia.video

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/** The thumbnail URLs of a content, as the backend's "thumbnails" object gives them. */
data class ThumbnailsA(
    @SerializedName("large")
    val large: String? = null,
    @SerializedName("default")
    val default: String? = null
) : Parcelable {

    fun largeUrl(): String? = large

    fun defaultUrl(): String? = default

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(large)
        parcel.writeString(default)
    }

    companion object CREATOR : Parcelable.Creator<ThumbnailsA> {
        /**
         * Reads the two strings back in the order writeToParcel wrote them, large first, so the
         * writes and reads must change together.
         */
        override fun createFromParcel(parcel: Parcel): ThumbnailsA = ThumbnailsA(parcel.readString(), parcel.readString())

        override fun newArray(size: Int): Array<ThumbnailsA?> = arrayOfNulls(size)
    }
}

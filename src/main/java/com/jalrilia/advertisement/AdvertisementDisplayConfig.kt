/*
 * Two optional color strings for an advertisement's display, read by Gson from primaryColor and
 * onPrimaryColor. The class can be sent through a Parcel. Equality, hashing and toString cover
 * both fields, and null counts as a value of its own. writeString and readString carry nulls, so
 * no presence flags are needed, but both strings must be read back in the order they were written.
 */
package com.jalrilia.advertisement

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

class AdvertisementDisplayConfig(
    @SerializedName(value = "primaryColor")
    val primaryColor: String?,
    @SerializedName(value = "onPrimaryColor")
    val onPrimaryColor: String?
) : Parcelable {
    override fun describeContents(): Int = 0

    override fun equals(other: Any?): Boolean {
        if (this === other) return true

        if (other !is AdvertisementDisplayConfig) return false

        if (primaryColor != other.primaryColor) return false
        if (onPrimaryColor != other.onPrimaryColor) return false

        return true
    }

    override fun hashCode(): Int {
        // A null color contributes 0, so two configs with both colors null hash to 0.
        var result = primaryColor?.hashCode() ?: 0
        result = 31 * result + (onPrimaryColor?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "AdvertisementDisplayConfig(primaryColor=$primaryColor, onPrimaryColor=$onPrimaryColor)"
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // A null is written as a null marker and comes back as null from readString.
        dest.writeString(primaryColor)
        dest.writeString(onPrimaryColor)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<AdvertisementDisplayConfig> {
            // Read in the same order as writeToParcel, primary first. Swapping them would silently
            // exchange the colors, since both are strings.
            override fun createFromParcel(parcel: Parcel) = AdvertisementDisplayConfig(
                primaryColor = parcel.readString(),
                onPrimaryColor = parcel.readString()
            )

            override fun newArray(size: Int): Array<AdvertisementDisplayConfig?> =
                arrayOfNulls(size)
        }
    }
}

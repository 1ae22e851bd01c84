/*
 * Holds a user's public profile as parsed by Gson and flattens it into an Android Parcel.
 * writeToParcel and CREATOR.createFromParcel must agree on one field order: id, username,
 * fullname, avatarUrl, a country presence flag with the country's fields after it, both booleans
 * as ints, then followersCount.
 */
package com.jalrilia.common

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class Author(
    @SerializedName("id")
    override val id: Int,
    @SerializedName("username")
    override val username: String,
    override val fullname: String?,
    @SerializedName("avatar_url")
    override val avatarUrl: String?,
    @SerializedName("country")
    val country: Country?,
    val isFollowed: Boolean,
    override val isContributor: Boolean,
    override val followersCount: Int,
) : Parcelable, HasAvatar {


    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(id)
        out.writeString(username)
        out.writeString(fullname)
        out.writeString(avatarUrl)
        // A 0/1 flag tells the reader whether Country data follows; a null country writes only 0.
        if (country == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            country.writeToParcel(out, flags)
        }
        // Booleans travel as ints, and the reader treats any nonzero value as true.
        out.writeInt(if (isFollowed) 1 else 0)
        out.writeInt(if (isContributor) 1 else 0)
        out.writeInt(followersCount)
    }

    companion object CREATOR : Parcelable.Creator<Author> {
        override fun createFromParcel(parcel: Parcel): Author {
            // Arguments are read by position in writeToParcel's order; username is never written
            // as null, so the !! holds for parcels this class produced.
            return Author(
                parcel.readInt(),
                parcel.readString()!!,
                parcel.readString(),
                parcel.readString(),
                if (parcel.readInt() == 0) null else Country.CREATOR.createFromParcel(parcel),
                parcel.readInt() != 0,
                parcel.readInt() != 0,
                parcel.readInt()
            )
        }

        override fun newArray(size: Int): Array<Author?> {
            return arrayOfNulls(size)
        }
    }
}

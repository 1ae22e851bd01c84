/*
 * Describes a country parsed by Gson, with every field defaulted so a no-argument instance can be
 * built. The parcel layout is id, name, then five nullable strings in declared order. Author and
 * AuthorUiState embed it in their own parcels by calling writeToParcel and
 * CREATOR.createFromParcel right after a presence flag.
 */
package com.jalrilia.common

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class Country(
    @SerializedName("id")
    var id: Int = 0,
    @SerializedName("name")
    var name: String = "",
    @SerializedName("code")
    var code: String? = null,
    @SerializedName("code2")
    var code2: String? = null,
    @SerializedName("alpha_3")
    var alpha3: String? = null,
    @SerializedName("alpha_2")
    var alpha2: String? = null,
    @SerializedName("image")
    var image: String? = null
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(id)
        out.writeString(name)
        out.writeString(code)
        out.writeString(code2)
        out.writeString(alpha3)
        out.writeString(alpha2)
        out.writeString(image)
    }

    companion object CREATOR : Parcelable.Creator<Country> {
        /**
         * Reads must mirror writeToParcel's order; name is a non-null field, so the !! holds for
         * parcels written here.
         */
        override fun createFromParcel(parcel: Parcel): Country {
            return Country(
                parcel.readInt(),
                parcel.readString()!!,
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<Country?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * Only the name is returned, so two countries that share a name look the same wherever
     * toString is used.
     */
    override fun toString(): String {
        return name
    }
}

/*
 * Pairs an optional Country with an optional distance, and parcels each one as a 0/1 presence flag
 * followed by the value only when it is present.
 */
package com.jalrilia.advertisement

import android.os.Parcel
import android.os.Parcelable
import com.jalrilia.common.Country
import com.google.gson.annotations.SerializedName

data class RankingCountry(
    @SerializedName("country") val country: Country? = null,
    @SerializedName("distance") val distance: Int? = null
) : Parcelable {

    override fun writeToParcel(dest: Parcel, flags: Int) {
        if (country == null) dest.writeInt(0) else {
            dest.writeInt(1)
            // The Country writes its own fields here, and createFromParcel reads them back through
            // Country.CREATOR right after the flag, so both sides must stay in step.
            country.writeToParcel(dest, flags)
        }
        if (distance == null) dest.writeInt(0) else {
            dest.writeInt(1)
            dest.writeInt(distance)
        }
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<RankingCountry> {
        /**
         * Arguments are evaluated in order: the country flag and body first, then the distance
         * flag and value, matching writeToParcel.
         */
        override fun createFromParcel(parcel: Parcel): RankingCountry = RankingCountry(
            if (parcel.readInt() == 0) null else Country.CREATOR.createFromParcel(parcel),
            if (parcel.readInt() == 0) null else parcel.readInt()
        )
        override fun newArray(size: Int): Array<RankingCountry?> = arrayOfNulls(size)
    }
}

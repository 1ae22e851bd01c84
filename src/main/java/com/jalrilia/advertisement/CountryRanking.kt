/*
 * Carries a ranking of countries with an attendee count and the chosen country, filled by Gson
 * through the SerializedName keys and passed between Android components as a Parcelable.
 * writeToParcel and CREATOR.createFromParcel must handle the same fields in the same order: a 0/1
 * flag before the nullable attendees, then the nullable string, then the list size and each
 * RankingCountry written by its own writeToParcel.
 */
package com.jalrilia.advertisement

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class CountryRanking(
    @SerializedName("attendees") val attendees: Int? = null,
    @SerializedName("chosen_country") val chosenCountry: String? = null,
    @SerializedName("ranking") val ranking: List<RankingCountry> = emptyList()
) : Parcelable {
    companion object CREATOR : Parcelable.Creator<CountryRanking> {
        override fun createFromParcel(parcel: Parcel): CountryRanking {
            // Kotlin evaluates these arguments left to right, which keeps the reads in the order
            // writeToParcel wrote them; for attendees the flag int is read first, and the value is
            // read only when the flag isn't 0.
            return CountryRanking(
                if (parcel.readInt() == 0) null else parcel.readInt(),
                parcel.readString(),
                run {
                    // The ranking is written as its size followed by each entry
                    val size = parcel.readInt()
                    val list = ArrayList<RankingCountry>(size)
                    for (index in 0 until size) {
                        list.add(RankingCountry.createFromParcel(parcel))
                    }
                    list
                }
            )
        }

        override fun newArray(size: Int): Array<CountryRanking?> = arrayOfNulls(size)
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // A lone 0 marks null; e.g. attendees = 12 writes 1 then 12, while null writes only 0.
        if (attendees == null) dest.writeInt(0) else {
            dest.writeInt(1)
            dest.writeInt(attendees)
        }
        dest.writeString(chosenCountry)
        dest.writeInt(ranking.size)
        for (country in ranking) {
            country.writeToParcel(dest, flags)
        }
    }

    override fun describeContents(): Int = 0
}

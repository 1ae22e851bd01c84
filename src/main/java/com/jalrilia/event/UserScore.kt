/*
 * Holds a user's ranking figures that Gson fills from JSON, maps them to a RankUIState, and
 * carries them as a Parcelable. writeToParcel and UserScoreCreator must stay in step: first a 0/1
 * flag and the rank if one is present, then four ints in a fixed order.
 */
package com.jalrilia.event

import android.os.Parcel
import android.os.Parcelable
import com.jalrilia.ranking.RankUIState
import com.google.gson.annotations.SerializedName

data class UserScore(
    @SerializedName("user_rank") private val userRank: Int?,
    @SerializedName("total_ranked") private val totalRanked: Int,
    @SerializedName("total_subs") private val totalSubs: Int,
    @SerializedName("event_value") private val eventValue: Int,
    @SerializedName("total") private val total: Int
) : Parcelable {

    /**
     * Only total and userRank reach the UI. total is widened to a Double, so 42 becomes 42.0, and
     * a null rank stays null.
     */
    fun toRankUiState() = RankUIState(
        rankValue = total.toDouble(),
        rank = userRank,
    )

    override fun writeToParcel(out: Parcel, flags: Int) {
        // The nullable rank is preceded by a 0/1 presence flag
        if (userRank == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(userRank)
        }
        out.writeInt(totalRanked)
        out.writeInt(totalSubs)
        out.writeInt(eventValue)
        out.writeInt(total)
    }

    override fun describeContents() = 0

    class UserScoreCreator : Parcelable.Creator<UserScore> {
        /**
         * The first readInt is the presence flag, and a second int is read for the rank only when
         * the flag is nonzero. A null rank therefore uses one int and a present rank uses two, as
         * writeToParcel writes them.
         */
        override fun createFromParcel(parcel: Parcel) = UserScore(
            if (parcel.readInt() == 0) null else parcel.readInt(),
            parcel.readInt(),
            parcel.readInt(),
            parcel.readInt(),
            parcel.readInt()
        )

        override fun newArray(size: Int) = arrayOfNulls<UserScore?>(size)
    }

    companion object {
        /**
         * JvmField makes CREATOR a static field so the framework can find it when it rebuilds a
         * UserScore.
         */
        @JvmField val CREATOR: Parcelable.Creator<UserScore> = UserScoreCreator()
    }

}

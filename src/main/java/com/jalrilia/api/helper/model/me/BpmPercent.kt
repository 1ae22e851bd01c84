/*
 * Pairs a heart rate in bpm with a percentage and parcels both as ints, bpm first.
 */
package com.jalrilia.api.helper.model.me

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class BpmPercent(
    @SerializedName("bpm")
    val bpm: Int,
    @SerializedName("percent")
    val percent: Int
): Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(bpm)
        out.writeInt(percent)
    }

    class BpmPercentCreator: Parcelable.Creator<BpmPercent> {
        override fun createFromParcel(parcel: Parcel): BpmPercent {
            return BpmPercent(
                bpm     = parcel.readInt(),
                percent = parcel.readInt()
            )
        }

        override fun newArray(size: Int): Array<BpmPercent?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField val CREATOR: Parcelable.Creator<BpmPercent> = BpmPercentCreator()

        /**
         * Returns a new instance rather than changing the argument. For example, BpmPercent(150,
         * 80) gives BpmPercent(150, 100): bpm is kept and percent is set to 100.
         */
        @JvmStatic
        fun resetPercent(percent: BpmPercent) = BpmPercent(
            bpm = percent.bpm,
            percent = 100
        )
    }
}

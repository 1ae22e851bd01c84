/*
 * Carries a heart-rate zone type, an optional resting heart rate and a list of BpmPercent entries.
 * It writes them to an Android Parcel in the order type, rest-rate marker and value, list size,
 * then entries, and the CREATOR reads the same sequence back, handing each entry to
 * BpmPercent.CREATOR.
 */
package com.jalrilia.api.helper.model.me

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class HeartRateZoneModel(
        @SerializedName("type")
        val type: String,
        @SerializedName("rest_heartrate")
        val restHeartrate: Int?,
        @SerializedName("data")
        val data: List<BpmPercent>
) : Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<HeartRateZoneModel> = object : Parcelable.Creator<HeartRateZoneModel> {
            override fun createFromParcel(parcel: Parcel): HeartRateZoneModel {
                val type = parcel.readString()
                // A rest rate of 60 is stored as 1 then 60, while null is stored as a lone 0, so
                // the second readInt runs only when the marker is non-zero.
                val restHeartrate = if (parcel.readInt() == 0) null else parcel.readInt()
                // The zone list is written as its size followed by each entry
                val size = parcel.readInt()
                val data = ArrayList<BpmPercent>(size)
                for (i in 0 until size) {
                    data.add(BpmPercent.CREATOR.createFromParcel(parcel))
                }
                // The !! throws if the parcel held a null string in the type slot.
                return HeartRateZoneModel(type!!, restHeartrate, data)
            }

            override fun newArray(size: Int): Array<HeartRateZoneModel?> {
                return arrayOfNulls(size)
            }
        }
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(type)
        val rest = restHeartrate
        if (rest == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(rest)
        }
        out.writeInt(data.size)
        for (bpmPercent in data) {
            bpmPercent.writeToParcel(out, flags)
        }
    }

    override fun describeContents(): Int {
        return 0
    }
}

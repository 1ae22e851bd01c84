/*
 * Wraps an optional heart-rate zone object so it can cross an Android Parcel, writing a 0/1
 * presence marker before the nested zone's own fields.
 */
package com.jalrilia.api.helper.model.me

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class HeartRateDataModel(
        @SerializedName("heartrate_zones")
        val data: HeartRateZoneModel?
) : Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<HeartRateDataModel> = object : Parcelable.Creator<HeartRateDataModel> {
            override fun createFromParcel(parcel: Parcel): HeartRateDataModel {
                // A 0 marker means no zone follows, so nothing more is read; otherwise the zone's
                // reader consumes exactly what its writeToParcel wrote.
                return HeartRateDataModel(
                        if (parcel.readInt() == 0) null else HeartRateZoneModel.CREATOR.createFromParcel(parcel)
                )
            }

            override fun newArray(size: Int): Array<HeartRateDataModel?> {
                return arrayOfNulls(size)
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        if (data == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            data.writeToParcel(out, flags)
        }
    }
}

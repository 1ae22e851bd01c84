/*
 * Carries a '|'-separated platforms string between screens as a Parcelable and splits it into
 * Platform objects on demand. The parcel holds only that one string: writeToParcel writes it and
 * CREATOR reads it back in the same order.
 */
package com.jalrilia.trainingLog

import android.os.Parcel
import android.os.Parcelable
import app.dto.Platform

data class ResultExportTrainingNav(var platforms: String="") : Parcelable {

    fun parsePlatforms(): ArrayList<Platform> {
        // A string with no '|' gives one element, so one Platform; "a|b" gives two.
        val stringList = platforms.split("|")
        return ArrayList(stringList.map { Platform(it) })
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(platforms)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ResultExportTrainingNav> = object : Parcelable.Creator<ResultExportTrainingNav> {
            override fun createFromParcel(parcel: Parcel): ResultExportTrainingNav {
                // The !! relies on writeToParcel having written the non-null platforms field.
                return ResultExportTrainingNav(parcel.readString()!!)
            }

            override fun newArray(size: Int): Array<ResultExportTrainingNav?> {
                return arrayOfNulls(size)
            }
        }
    }
}

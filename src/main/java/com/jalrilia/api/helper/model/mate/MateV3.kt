/*
 * Holds one activity summary (id, duration, average watts and cadence, type and user), filled from
 * JSON by Gson's serialized names and passed between Android components as a Parcelable.
 * writeToParcel and MateV3Creator must keep one field order.
 */
package com.jalrilia.api.helper.model.mate

import android.os.Parcel
import android.os.Parcelable
import com.jalrilia.training.user.UserObject
import com.google.gson.annotations.SerializedName

data class MateV3(
    @SerializedName("activity_id")
    val activityId:  Int,
    @SerializedName("duration")
    val duration:    Int,
    @SerializedName("avg_watts")
    val avgWatt:     Int,
    @SerializedName("avg_cadence")
    val avgCadence:  Int,
    @SerializedName("type")
    val type:        String,
    @SerializedName("user")
    val user:        UserObject
): Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(activityId)
        out.writeInt(duration)
        out.writeInt(avgWatt)
        out.writeInt(avgCadence)
        out.writeString(type)
        out.writeParcelable(user, flags)
    }

    class MateV3Creator: Parcelable.Creator<MateV3> {
        override fun createFromParcel(parcel: Parcel): MateV3 {
            // Reads follow the write order exactly: four ints, the string, then the user. Swapping
            // two of the ints would silently swap their values, because the types still match.
            return MateV3(
                activityId  = parcel.readInt(),
                duration    = parcel.readInt(),
                avgWatt     = parcel.readInt(),
                avgCadence  = parcel.readInt(),
                type        = parcel.readString()!!,
                user        = parcel.readParcelable(MateV3::class.java.classLoader)!!
            )
        }

        override fun newArray(size: Int): Array<MateV3?> {
            return arrayOfNulls(size)
        }
    }

    companion object
    { @JvmField val CREATOR: Parcelable.Creator<MateV3> = MateV3Creator() }
}

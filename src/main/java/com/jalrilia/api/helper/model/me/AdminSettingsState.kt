/*
 * Holds an admin flag for treadmill speed control that Gson can read from JSON, and parcels it as
 * one int.
 */
package com.jalrilia.api.helper.model.me

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class AdminSettingsState(
    @SerializedName("control_speed_treadmill")
    var controlSpeedTreadmill: Boolean = false
    ): Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        // Parcel has no boolean writer here, so true becomes 1 and false 0. The creator treats any
        // nonzero int as true.
        out.writeInt( if (controlSpeedTreadmill) 1 else 0 )
    }

    class AdminSettingsStateCreator: Parcelable.Creator<AdminSettingsState> {
        override fun createFromParcel(parcel: Parcel): AdminSettingsState {
            return AdminSettingsState(
                parcel.readInt() != 0
            )
        }

        override fun newArray(size: Int): Array<AdminSettingsState?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField val CREATOR: Parcelable.Creator<AdminSettingsState> = AdminSettingsStateCreator()
    }
}

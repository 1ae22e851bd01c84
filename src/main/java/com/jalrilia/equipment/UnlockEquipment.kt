/*
 * Parcelable pair of a manufacturer name and an optional playlist, with Gson names that match the
 * properties. The parcel holds the name, then an int flag, and then the playlist's own data only
 * when the flag is 1. The creator must read fields in exactly this order.
 */
package com.jalrilia.equipment

import android.os.Parcel
import android.os.Parcelable
import com.jalrilia.playlist.PlaylistObject
import com.google.gson.annotations.SerializedName

data class UnlockEquipment(
    @SerializedName("manufacturerName") private val manufacturerName: String,
    @SerializedName("playlist") val playlist: PlaylistObject?
) : Parcelable {
    class UnlockEquipmentCreator : Parcelable.Creator<UnlockEquipment> {
        override fun createFromParcel(`in`: Parcel): UnlockEquipment {
            // A null name in the parcel throws here. A flag of 0 skips the playlist read, which
            // mirrors writeToParcel.
            return UnlockEquipment(`in`.readString()!!, if (`in`.readInt() == 0) null else PlaylistObject.CREATOR.createFromParcel(`in`))
        }

        override fun newArray(size: Int): Array<UnlockEquipment?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(manufacturerName)
        // Writing 0 for a null playlist tells the reader not to consume any playlist data.
        if (playlist == null) dest.writeInt(0) else {
            dest.writeInt(1)
            playlist.writeToParcel(dest, flags)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<UnlockEquipment> = UnlockEquipmentCreator()
    }
}

/*
 * Parcelable wrapper that pairs an UnlockEquipment with a type string. The parcel lays out the
 * nested UnlockEquipment fields first and the type after them, and the creator reads back in that
 * same order.
 */
package com.jalrilia.equipment

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class UnlockedPlaylist(
    @SerializedName("data") val data: UnlockEquipment,
    @SerializedName("type") private val type: String
) : Parcelable {
    class UnlockedPlaylistCreator : Parcelable.Creator<UnlockedPlaylist> {
        override fun createFromParcel(`in`: Parcel): UnlockedPlaylist {
            // The nested creator consumes exactly the fields that UnlockEquipment wrote, which
            // leaves the type string next. The !! throws if it is null.
            return UnlockedPlaylist(UnlockEquipment.CREATOR.createFromParcel(`in`), `in`.readString()!!)
        }

        override fun newArray(size: Int): Array<UnlockedPlaylist?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        data.writeToParcel(dest, flags)
        dest.writeString(type)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<UnlockedPlaylist> = UnlockedPlaylistCreator()
    }
}

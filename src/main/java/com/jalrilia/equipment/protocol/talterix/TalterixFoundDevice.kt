/*
 * FoundDevice variant for the TALTERIX transport that parcels only its name and equipment id.
 * CREATOR rebuilds an instance from those two values, and the superclass constructor fills in
 * every other field again.
 */
package com.jalrilia.equipment.protocol.talterix

import android.os.Parcel
import android.os.Parcelable
import com.jalrilia.equipment.Equipment2.ConnectionTransport
import com.jalrilia.equipment.FoundDevice

/**
 * The address fields are always empty and the transport is always TALTERIX, so only the name and
 * equipment id vary.
 */
data class TalterixFoundDevice(
    val nameValue: String,
    val equipmentId: Int
) : FoundDevice("", nameValue, ConnectionTransport.TALTERIX, equipmentId, "", 1, false, "", "", 2), Parcelable {
    /**
     * Only these two values are written, and superclass fields are left out because the
     * constructor recreates them. createFromParcel must read them in this order.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(nameValue)
        parcel.writeInt(equipmentId)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<TalterixFoundDevice> = object : Parcelable.Creator<TalterixFoundDevice> {
            override fun createFromParcel(parcel: Parcel): TalterixFoundDevice {
                // Throws if the parcel holds a null name.
                return TalterixFoundDevice(parcel.readString()!!, parcel.readInt())
            }

            override fun newArray(size: Int): Array<TalterixFoundDevice?> {
                return arrayOfNulls(size)
            }
        }
    }
}

/*
 * Holds a protocol's display name, technical name and integer techno identifier, filled by Gson
 * from the SerializedName keys and made Parcelable so it can be nested inside EquipmentType
 * parcels.
 */
package com.jalrilia.equipment

import com.google.gson.annotations.SerializedName
import android.os.Parcel
import android.os.Parcelable

/**
 * Reference to a protocol provided by a machine
 */
data class Protocol(
    /*
    * Protocol name
    */
    @SerializedName("name")
    val name: String,
    /*
    * Protocol technical name
    */
    @SerializedName("technical_name")
    val technicalName: String,
    /*
    * Protocol techno identifier
    */
    @SerializedName("techno_id")
    val technoId: Int
) : Parcelable {
  override fun describeContents(): Int {
    return 0
  }

  /**
   * Writes name, technicalName and technoId, which createFromParcel reads back in the same order.
   */
  override fun writeToParcel(parcel: Parcel, flags: Int) {
    parcel.writeString(name)
    parcel.writeString(technicalName)
    parcel.writeInt(technoId)
  }

  companion object {
    @JvmField
    val CREATOR =
        object : Parcelable.Creator<Protocol> {
          // Both strings are unwrapped with !!, so a null at either position throws
          // NullPointerException.
          override fun createFromParcel(parcel: Parcel): Protocol {
            return Protocol(parcel.readString()!!, parcel.readString()!!, parcel.readInt())
          }

          override fun newArray(size: Int): Array<Protocol?> {
            return arrayOfNulls(size)
          }
        }
  }
}

/*
 * Describes one level of a machine type: coefficients a, b and c, an id, a level value, two names
 * and a slope range. It is read by Gson from the SerializedName keys and passed between Android
 * components as a Parcelable. Every numeric field, id included, is a Float. writeToParcel and
 * CREATOR.createFromParcel share one fixed order that must stay aligned, and
 * EquipmentType.levelsToJson reads these same fields.
 */
package com.jalrilia.equipment

import com.google.gson.annotations.SerializedName
import android.os.Parcel
import android.os.Parcelable

/**
 * Reference to a level under a machine type
 */
data class Level(
    /*
    * First coefficient
    */
    @SerializedName("a")
    val a: Float,
    /*
    * Second coefficient
    */
    @SerializedName("b")
    val b: Float,
    /*
    * Third coefficient
    */
    @SerializedName("c")
    val c: Float,
    /*
    * Level's identifier
    */
    @SerializedName("id")
    val id: Float,
    /*
    * Level value
    */
    @SerializedName("level")
    val level: Float,
    /*
    * Level's name
    */
    @SerializedName("name")
    val name: String,
    /*
    * Level's short name
    */
    @SerializedName("name_short")
    val nameShort: String?,
    /*
    * Maximum slope of this level
    */
    @SerializedName("slope_max")
    val slopeMax: Float,
    /*
    * Minimum slope of this level
    */
    @SerializedName("slope_min")
    val slopeMin: Float
) : Parcelable {
  override fun describeContents(): Int {
    return 0
  }

  /**
   * Order is a, b, c, id, level, name, nameShort, slopeMax, slopeMin; only nameShort may be
   * written as null.
   */
  override fun writeToParcel(parcel: Parcel, flags: Int) {
    parcel.writeFloat(a)
    parcel.writeFloat(b)
    parcel.writeFloat(c)
    parcel.writeFloat(id)
    parcel.writeFloat(level)
    parcel.writeString(name)
    parcel.writeString(nameShort)
    parcel.writeFloat(slopeMax)
    parcel.writeFloat(slopeMin)
  }

  companion object {
    @JvmField
    val CREATOR =
        object : Parcelable.Creator<Level> {
          // Arguments map positionally to the constructor, so the read order matches the write
          // order. name is unwrapped with !!, while nameShort keeps any null that was written.
          override fun createFromParcel(parcel: Parcel): Level {
            return Level(
                parcel.readFloat(),
                parcel.readFloat(),
                parcel.readFloat(),
                parcel.readFloat(),
                parcel.readFloat(),
                parcel.readString()!!,
                parcel.readString(),
                parcel.readFloat(),
                parcel.readFloat()
            )
          }

          override fun newArray(size: Int): Array<Level?> {
            return arrayOfNulls(size)
          }
        }
  }
}

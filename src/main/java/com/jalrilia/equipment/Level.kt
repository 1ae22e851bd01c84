package com.jalrilia.equipment

import android.os.Parcel
import android.os.Parcelable

/**
 * Reference to a level under a machine type
 */
data class Level(
    /*
    * First coefficient
    */
    @d9.b_2("a")
    val a: Float,
    /*
    * Second coefficient
    */
    @d9.b_2("b")
    val b: Float,
    /*
    * Third coefficient
    */
    @d9.b_2("c")
    val c: Float,
    /*
    * Level's identifier
    */
    @d9.b_2("id")
    val id: Float,
    /*
    * Level value
    */
    @d9.b_2("level")
    val level: Float,
    /*
    * Level's name
    */
    @d9.b_2("name")
    val name: String,
    /*
    * Level's short name
    */
    @d9.b_2("name_short")
    val nameShort: String?,
    /*
    * Maximum slope of this level
    */
    @d9.b_2("slope_max")
    val slopeMax: Float,
    /*
    * Minimum slope of this level
    */
    @d9.b_2("slope_min")
    val slopeMin: Float
) : Parcelable {
  override fun describeContents(): Int {
    return 0
  }

  /**
   * Nine fields are written, and their order must match CREATOR's reads. id and level are floats,
   * not ints.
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
          // name must not be null, or `!!` throws NullPointerException. nameShort may be null.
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

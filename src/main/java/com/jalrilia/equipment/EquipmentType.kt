/*
 * Describes one machine type with its levels and protocols, filled by Gson through the
 * SerializedName keys and made Parcelable for passing between Android components. levelsToJson
 * turns the levels into an org.json array for code that needs JSON rather than objects. Nested
 * Level and Protocol entries are written by their own writeToParcel and rebuilt by their own
 * CREATOR, so the three classes must stay in step. tag is the only var, and because this is a data
 * class, changing it changes equals and hashCode.
 */
package com.jalrilia.equipment

import com.google.gson.annotations.SerializedName
import advertisement.ParcelListWriter
import android.os.Parcel
import android.os.Parcelable
import org.json.JSONArray
import org.json.JSONObject

/**
 * Reference to a machine type
 */
data class EquipmentType(
    /*
    * Type's identifier
    */
    @SerializedName("id")
    val id: Int,
    /*
    * List of levels
    */
    @SerializedName("levels")
    val levels: List<Level>,
    /*
    * Number of levels
    */
    @SerializedName("levels_count")
    val levelsCount: Float,
    /*
    * Machine type
    */
    @SerializedName("machine_type")
    val machineType: Float,
    /*
    * Maximum level
    */
    @SerializedName("max_level")
    val maxLevel: Float,
    /*
    * Maximum speed
    */
    @SerializedName("max_speed")
    val maxSpeed: Float,
    /*
    * Minimum level
    */
    @SerializedName("min_level")
    val minLevel: Float,
    /*
    * Type's name
    */
    @SerializedName("name")
    val name: String,
    /*
    * Protocols used by this model
    */
    @SerializedName("protocols")
    val protocols: List<Protocol>,
    @SerializedName("type")
    val type: Float,
    /*
    * Internal tag for the current machine type
    */
    @SerializedName("tag")
    var tag: String?
) : Parcelable {
  /**
   * Builds a new JSONArray on every access, with one JSONObject per Level in list order; an empty
   * levels list gives an empty array. The keys are camelCase (nameShort, slopeMax, slopeMin),
   * unlike the snake_case keys used for deserialization.
   */
  val levelsToJson: JSONArray
    get() {
      val array = JSONArray()
      levels.forEach { level ->
        array.put(
            JSONObject().apply {
              put("a", level.a)
              put("b", level.b)
              put("c", level.c)
              put("id", level.id)
              // The level key always receives the literal text "null", not the Level's level value
              // and not a JSON null.
              put("level", "null")
              put("name", level.name)
              // JSONObject.put with a null value removes the key, so a Level without nameShort
              // produces an object that lacks that key.
              put("nameShort", level.nameShort)
              put("slopeMax", level.slopeMax)
              put("slopeMin", level.slopeMin)
            })
      }
      return array
    }

  override fun describeContents(): Int {
    return 0
  }

  /**
   * Write order is id, levels, levelsCount, machineType, maxLevel, maxSpeed, minLevel, name,
   * protocols, type, tag. createFromParcel reads positionally in this same order.
   */
  override fun writeToParcel(parcel: Parcel, flags: Int) {
    parcel.writeInt(id)
    // writes the list size and returns an iterator over the list
    val it1 = ParcelListWriter.writeSizeAndIterate(levels, parcel)
    while (it1.hasNext()) {
      it1.next()
        .writeToParcel(parcel, flags)
    }
    parcel.writeFloat(levelsCount)
    parcel.writeFloat(machineType)
    parcel.writeFloat(maxLevel)
    parcel.writeFloat(maxSpeed)
    parcel.writeFloat(minLevel)
    parcel.writeString(name)
    val it2 = ParcelListWriter.writeSizeAndIterate(protocols, parcel)
    while (it2.hasNext()) {
      it2.next()
        .writeToParcel(parcel, flags)
    }
    parcel.writeFloat(type)
    // tag may be null; writeString records that, and readString on the other side returns null.
    parcel.writeString(tag)
  }

  companion object {
    @JvmField
    val CREATOR =
      object : Parcelable.Creator<EquipmentType> {
        // Each list is read as an int count followed by that many entries; zero gives an empty
        // list, and a negative count makes ArrayList throw. name is unwrapped with !!, so a null
        // written there fails with NullPointerException.
        override fun createFromParcel(parcel: Parcel): EquipmentType {
          return EquipmentType(
              parcel.readInt(),
              parcel.readInt().let { size ->
                ArrayList<Level>(size)
                    .apply {
                      for (i in 0 until size) {
                        add(Level.CREATOR.createFromParcel(parcel))
                      }
                    }
              },
              parcel.readFloat(),
              parcel.readFloat(),
              parcel.readFloat(),
              parcel.readFloat(),
              parcel.readFloat(),
              parcel.readString()!!,
              parcel.readInt().let { size ->
                ArrayList<Protocol>(size)
                    .apply {
                      for (i in 0 until size) {
                        add(Protocol.CREATOR.createFromParcel(parcel))
                      }
                    }
              },
              parcel.readFloat(),
              parcel.readString()
          )
        }

        override fun newArray(size: Int): Array<EquipmentType?> {
          return arrayOfNulls(size)
        }
      }
  }
}

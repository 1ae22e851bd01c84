/*
 * Describes an equipment brand with its classic, interactive and smart EquipmentType lists, filled
 * by Gson from the keys in the SerializedName annotations, and lets it pass between Android
 * components as a Parcelable. writeToParcel emits the fields in declaration order, writing each
 * list as a count followed by its elements. CREATOR.createFromParcel reads them back in exactly
 * that order, so adding, removing or reordering a field means changing both methods together.
 */
package com.jalrilia.equipment

import com.google.gson.annotations.SerializedName
import advertisement.ParcelListWriter
import android.os.Parcel
import android.os.Parcelable

/**
 * Reference to a model of the machine list
 */
data class EquipmentModel(
    /*
    * Affiliate URL of the brand
    */
    @SerializedName("affiliation_url")
    val affiliationUrl: String?,
    @SerializedName("classic")
    val classic: List<EquipmentType>,
    @SerializedName("id")
    val id: Int,
    @SerializedName("interactive")
    /*
    * Interactive trainers list
    */
    val interactive: List<EquipmentType>,
    @SerializedName("logo")
    /*
    * Brand's logo
    */
    val logo: String,
    @SerializedName("name")
    /*
        * Brand's name
        */
    val name: String,
    /*
    * Brand's slug
    */
    @SerializedName("slug")
    val slug: String,
    @SerializedName("generic_brand")
    val genericBrand: Boolean,
    @SerializedName("smart")
    /*
    * Smart trainers list
    */
    val smart: List<EquipmentType>,
    @SerializedName("url")
    /*
    * Url of the brand
    */
    val url: String?
) :
  Parcelable {
  /**
   * Returning 0 declares that the parceled data holds no file descriptors.
   */
  override fun describeContents(): Int {
    return 0
  }

  /**
   * affiliationUrl and url may be null, which writeString records. logo, name and slug are
   * non-null here because the reader unwraps them with !!.
   */
  override fun writeToParcel(parcel: Parcel, flags: Int) {
    parcel.writeString(affiliationUrl)
    // writes the list size and returns an iterator over the list
    val it1 = ParcelListWriter.writeSizeAndIterate(classic, parcel)
    // Each EquipmentType writes itself with the same flags, so its CREATOR must consume exactly
    // what it wrote before the next field of this model is read.
    while (it1.hasNext()) {
      it1.next()
        .writeToParcel(parcel, flags)
    }
    parcel.writeInt(id)
    val it2 = ParcelListWriter.writeSizeAndIterate(interactive, parcel)
    while (it2.hasNext()) {
      it2.next()
        .writeToParcel(parcel, flags)
    }
    parcel.writeString(logo)
    parcel.writeString(name)
    parcel.writeString(slug)
    // The Boolean travels as an int, 1 for true and 0 for false. The reader treats any non-zero
    // value as true.
    parcel.writeInt(if (genericBrand) 1 else 0)
    val it3 = ParcelListWriter.writeSizeAndIterate(smart, parcel)
    while (it3.hasNext()) {
      it3.next()
        .writeToParcel(parcel, flags)
    }
    parcel.writeString(url)
  }

  companion object {
    @JvmField
    val CREATOR =
      object : Parcelable.Creator<EquipmentModel> {
        // Arguments are evaluated left to right in constructor order, so the Parcel is consumed in
        // the sequence writeToParcel produced. Each list is rebuilt from an int count followed by
        // that many EquipmentType entries, presized to the count. A count of 0 gives an empty
        // list, and a negative count makes the ArrayList constructor throw.
        override fun createFromParcel(parcel: Parcel): EquipmentModel {
          return EquipmentModel(
              parcel.readString(),
              parcel.readInt().let { size ->
                ArrayList<EquipmentType>(size)
                    .apply {
                      for (i in 0 until size) {
                        add(EquipmentType.CREATOR.createFromParcel(parcel))
                      }
                    }
              },
              parcel.readInt(),
              parcel.readInt().let { size ->
                ArrayList<EquipmentType>(size)
                    .apply {
                      for (i in 0 until size) {
                        add(EquipmentType.CREATOR.createFromParcel(parcel))
                      }
                    }
              },
              parcel.readString()!!,
              parcel.readString()!!,
              parcel.readString()!!,
              parcel.readInt() != 0,
              parcel.readInt().let { size ->
                ArrayList<EquipmentType>(size)
                    .apply {
                      for (i in 0 until size) {
                        add(EquipmentType.CREATOR.createFromParcel(parcel))
                      }
                    }
              },
              parcel.readString()
          )
        }

        // The framework calls this to allocate typed arrays; every slot starts as null.
        override fun newArray(size: Int): Array<EquipmentModel?> {
          return arrayOfNulls(size)
        }
      }
  }
}

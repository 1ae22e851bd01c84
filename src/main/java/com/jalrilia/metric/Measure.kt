/*
 * Holds a number with an optional unit string, mapped to the JSON keys "value" and "unit" by Gson.
 * It is also passed between Android components as a Parcelable. writeToParcel writes the value and
 * then the unit, and the creator reads them back in that same order to rebuild the object.
 */
package com.jalrilia.metric

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import java.io.Serializable

class Measure(unit: String?, value: Number?) : Parcelable {
    @SerializedName("value")
    private var value : Number? = value

    @SerializedName("unit")
    private var unit : String? = unit

    constructor() : this(null, null)

    fun getUnit(): String? {
        return this.unit
    }

    fun getValue(): Number? {
        return this.value
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        // java.lang.Number implements Serializable, so this cast holds for any value, and a null
        // value is written as null.
        out.writeSerializable(this.value as Serializable?)
        out.writeString(this.unit)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Measure> = MeasureParcelCreator()
    }

    class MeasureParcelCreator : Parcelable.Creator<Measure> {
        override fun createFromParcel(parcel: Parcel): Measure {
            // The reads must follow the write order in writeToParcel, value first and unit second.
            val number = parcel.readSerializable() as Number?
            val unit = parcel.readString()
            return Measure(unit, number)
        }

        override fun newArray(size: Int): Array<Measure?> {
            return arrayOfNulls(size)
        }
    }

}

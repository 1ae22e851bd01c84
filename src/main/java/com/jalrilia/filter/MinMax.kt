/*
 * Holds an optional lower and upper numeric bound that can pass through a Parcel and through Gson,
 * where the SerializedName keys fix the JSON names to min and max.
 */
package com.jalrilia.filter

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

public class MinMax : Parcelable {
    @SerializedName("min")
    public final val min: Number?
    @SerializedName("max")
    public final val max: Number?

    override fun writeToParcel(out: Parcel, flags: Int) {
        // Each bound is written as a Serializable, which keeps its boxed type; this needs the
        // concrete Number to be Serializable, as Int, Long and Double are.
        out.writeSerializable(min as java.io.Serializable?)
        out.writeSerializable(max as java.io.Serializable?)
    }

    override fun describeContents(): Int {
        return 0
    }

    public constructor(min: Number? = null, max: Number? = null) {
        this.min = min
        this.max = max
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is MinMax) {
            return false
        }
        // Bounds compare with the boxed Number's equals, so MinMax(1, 5) and MinMax(1.0, 5) are
        // unequal, because an Integer never equals a Double.
        if (min != other.min) {
            return false
        }
        return max == other.max
    }

    override fun hashCode(): Int {
        return ((if (min == null) 0 else min.hashCode()) * 31 + (if (max == null) 0 else max.hashCode()))
    }

    override fun toString(): String {
        return ("MinMax(min=" + min + ", max=" + max + ")")
    }

    public companion object {

        @JvmField
        public final val CREATOR: Parcelable.Creator<com.jalrilia.filter.MinMax> = object : Parcelable.Creator<com.jalrilia.filter.MinMax> {
            override fun createFromParcel(parcel: Parcel): com.jalrilia.filter.MinMax {
                // Reads in the same order as written, and a null bound comes back as null.
                val min = parcel.readSerializable() as Number?
                val max = parcel.readSerializable() as Number?
                return com.jalrilia.filter.MinMax(min, max)
            }

            override fun newArray(size: Int): Array<com.jalrilia.filter.MinMax?> {
                return kotlin.arrayOfNulls<com.jalrilia.filter.MinMax>(size)
            }
        }
    }
}

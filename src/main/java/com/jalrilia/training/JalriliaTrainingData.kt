/*
 * Holds optional average, maximum and minimum readings parsed from JSON and carries them through
 * an Android Parcel. In the parcel, each reading is an int flag (0 for null, 1 for present)
 * followed by its float only when present. Writer and creator both use the avg, max, min order, so
 * they must change together.
 */
package com.jalrilia.training

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class JalriliaTrainingData(
    @SerializedName("avg")
    val avg: Float?,
    @SerializedName("max")
    val max: Float?,
    @SerializedName("min")
    val min: Float?
) : Parcelable {

    /**
     * True only when none of the three readings is set; a reading of 0f still makes the value
     * non-empty.
     */
    val isEmpty: Boolean
        get() = avg == null && max == null && min == null

    override fun describeContents(): Int {
        return 0
    }

    class JalriliaTrainingDataCreator : Parcelable.Creator<JalriliaTrainingData> {
        override fun createFromParcel(`in`: Parcel): JalriliaTrainingData {
            // Example: avg 12.5, max null, min 3 is written as 1, 12.5, 0, 1, 3, so after the zero
            // flag for max no float is read and the next int is min's flag.
            val bool_avg = `in`.readInt() != 0
            val avg = if (bool_avg) `in`.readFloat() else null
            val bool_max = `in`.readInt() != 0
            val max = if (bool_max) `in`.readFloat() else null
            val bool_min = `in`.readInt() != 0
            val min = if (bool_min) `in`.readFloat() else null
            return JalriliaTrainingData(avg, max, min)
        }

        override fun newArray(size: Int): Array<JalriliaTrainingData?> {
            return arrayOfNulls(size)
        }
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        if (avg == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeFloat(avg)
        }
        if (max == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeFloat(max)
        }
        if (min == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeFloat(min)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<JalriliaTrainingData> = JalriliaTrainingDataCreator()
    }
}

/*
 * Holds three training settings that Gson fills from JSON by the snake_case keys and that Android
 * passes between components as a Parcel. writeToParcel and
 * TrainingParametersCreator.createFromParcel must keep the same order: the boolean as an int, then
 * the float, then the int.
 */
package com.jalrilia.api.helper.model.me

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class TrainingParametersModel(
        /**
         * Enable/disable resistance
         */
        @SerializedName("disable_resistance")
        var disableResistance: Boolean,

        /**
         * Speed increase resistance
         */
        @SerializedName("speed_increase_resistance")
        var speedIncreaseResistance: Float,

        /**
         * Max slope in discovery mode
         */
        @SerializedName("max_slope_in_discovery_mode")
        var maxSlopeInDiscovery: Int) : Parcelable {
    /**
     * Gson calls this no-argument constructor when it builds the object, so any key missing from
     * the JSON keeps these defaults: resistance enabled, 2F and 15.
     */
    constructor() : this(false, 2F, 15)

    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        // compareTo(false) gives 1 for true and 0 for false. The reader treats any non-zero int as
        // true, so true round-trips as 1 and back to true.
        out.writeInt(disableResistance.compareTo(false))
        out.writeFloat(speedIncreaseResistance)
        out.writeInt(maxSlopeInDiscovery)
    }

    class TrainingParametersCreator : Parcelable.Creator<TrainingParametersModel> {
        override fun createFromParcel(parcel: Parcel): TrainingParametersModel {
            val disableResistance = (parcel.readInt() != 0)
            val speedIncreaseResistance = parcel.readFloat()
            val maxSlopeInDiscoveryMode = parcel.readInt()
            return TrainingParametersModel(disableResistance, speedIncreaseResistance, maxSlopeInDiscoveryMode)
        }

        override fun newArray(size: Int): Array<TrainingParametersModel?> {
            return arrayOfNulls(size)
        }
    }

    companion object {

        @JvmField
        val CREATOR = TrainingParametersCreator()
    }
}

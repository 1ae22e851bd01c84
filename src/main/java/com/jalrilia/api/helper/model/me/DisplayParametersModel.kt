/*
 * Holds six display on/off settings mapped to JSON keys through Gson's SerializedName, and stores
 * them in an Android Parcel as one int per flag. The parcel carries only unlabeled ints that are
 * read back by position, so writeToParcel and the CREATOR must agree on field order.
 * ParametersModel nests this layout inside its own.
 */
package com.jalrilia.api.helper.model.me

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class DisplayParametersModel(
        @SerializedName("optimized_external_display")
        val optimizeRemoteDisplay: Boolean = false,
        @SerializedName("show_video_sensor_camera")
        val displayTalteRix: Boolean = false,
        @SerializedName("hide_other_performances_in_challenge_mode")
        val hideOtherPerformance: Boolean = false,
        @SerializedName("show_resistance_change_animation")
        val showAnimationResistance: Boolean = false,
        @SerializedName("default_immersion_mode")
        val immersiveModeByDefault: Boolean = false,
        @SerializedName("disable_preview_video")
        var disablePreviewVideo: Boolean = false
) : Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<DisplayParametersModel> = object : Parcelable.Creator<DisplayParametersModel> {
            override fun createFromParcel(parcel: Parcel): DisplayParametersModel {
                // Arguments are positional, so each readInt fills the constructor parameter that
                // writeToParcel wrote in the same slot, and any non-zero int reads as true.
                return DisplayParametersModel(
                        parcel.readInt() != 0,
                        parcel.readInt() != 0,
                        parcel.readInt() != 0,
                        parcel.readInt() != 0,
                        parcel.readInt() != 0,
                        parcel.readInt() != 0
                )
            }

            override fun newArray(size: Int): Array<DisplayParametersModel?> {
                return arrayOfNulls(size)
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        // Each flag becomes 1 or 0, and adding or reordering a field here needs the same change in
        // createFromParcel.
        out.writeInt(if (optimizeRemoteDisplay) 1 else 0)
        out.writeInt(if (displayTalteRix) 1 else 0)
        out.writeInt(if (hideOtherPerformance) 1 else 0)
        out.writeInt(if (showAnimationResistance) 1 else 0)
        out.writeInt(if (immersiveModeByDefault) 1 else 0)
        out.writeInt(if (disablePreviewVideo) 1 else 0)
    }
}

/*
 * Holds three audio switches: muting videos, muting coaching videos and disabling
 * resistance-change sounds. Each is parcelled as a 1 or 0 int, and all default to false when Gson
 * or a caller leaves them out.
 */
package com.jalrilia.api.helper.model.me

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class AudioParametersModel(
    @SerializedName("silent_videos")
    val muteVideos: Boolean = false,
    @SerializedName("silent_coaching_videos")
    val muteCoachingVideos: Boolean = false,
    @SerializedName("disable_resistance_change_sounds")
    val disableResistanceSound: Boolean = false
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        // The three ints are positional, so this order must match the argument order in
        // createFromParcel.
        out.writeInt( if (muteVideos) 1 else 0 )
        out.writeInt( if (muteCoachingVideos) 1 else 0 )
        out.writeInt( if (disableResistanceSound) 1 else 0 )
    }

    class AudioParametersModelCreator: Parcelable.Creator<AudioParametersModel> {
        override fun createFromParcel(parcel: Parcel): AudioParametersModel {
            // The arguments are positional: the first int is muteVideos, then muteCoachingVideos,
            // then disableResistanceSound.
            return AudioParametersModel(
                parcel.readInt() != 0,
                parcel.readInt() != 0,
                parcel.readInt() != 0
            )
        }

        override fun newArray(size: Int): Array<AudioParametersModel?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField val CREATOR: Parcelable.Creator<AudioParametersModel> = AudioParametersModelCreator()
    }
}

/*
 * Bundles display, audio, data and training setting groups under the JSON keys display, audio,
 * datas and training, each defaulting to a newly built instance. The whole set is written to an
 * Android Parcel by calling each group's own writer in turn. Nothing separates the groups in the
 * stream, so each reader must consume exactly what its writer produced.
 */
package com.jalrilia.api.helper.model.me

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class ParametersModel(
        @SerializedName("display")
        val display: DisplayParametersModel = DisplayParametersModel(),
        @SerializedName("audio")
        val audio: AudioParametersModel = AudioParametersModel(false, false, false),
        @SerializedName("datas")
        val data: DataParametersModel = DataParametersModel(),
        @SerializedName("training")
        val training: TrainingParametersModel = TrainingParametersModel()
) : Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ParametersModel> = object : Parcelable.Creator<ParametersModel> {
            override fun createFromParcel(parcel: Parcel): ParametersModel {
                // Groups are rebuilt in the order writeToParcel writes them: display, audio, data,
                // then training. Swapping any two would hand one group's bytes to another group's
                // reader.
                return ParametersModel(
                        DisplayParametersModel.CREATOR.createFromParcel(parcel),
                        AudioParametersModel.CREATOR.createFromParcel(parcel),
                        DataParametersModel.CREATOR.createFromParcel(parcel),
                        TrainingParametersModel.CREATOR.createFromParcel(parcel)
                )
            }

            override fun newArray(size: Int): Array<ParametersModel?> {
                return arrayOfNulls(size)
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        display.writeToParcel(out, flags)
        audio.writeToParcel(out, flags)
        data.writeToParcel(out, flags)
        training.writeToParcel(out, flags)
    }
}

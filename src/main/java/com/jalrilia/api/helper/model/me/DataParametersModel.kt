/*
 * Holds display preferences: the value highlighted during training, the distance unit system, and
 * the speed units for cycling and for running. Each enum is parcelled by its constant name and
 * rebuilt with valueOf. The defaults are WATTS, METRIC and KMH for both speeds.
 */
package com.jalrilia.api.helper.model.me

import android.os.Parcel
import android.os.Parcelable
import com.jalrilia.metric.UnitModeCycling
import com.jalrilia.metric.UnitModeRunning
import com.jalrilia.metric.UnitType
import com.google.gson.annotations.SerializedName
import dashboard.MainDataDashboard

data class DataParametersModel(
    @SerializedName("value_highlighted_during_training")
    val mainDataDashboard: MainDataDashboard = MainDataDashboard.WATTS,
    @SerializedName("distance_unit")
    val unitType: UnitType = UnitType.METRIC,
    @SerializedName("cycling_speed_measurement_unit")
    val cyclingMeasurementUnit: UnitModeCycling = UnitModeCycling.KMH,
    @SerializedName("running_speed_measurement_unit")
    val runningMeasurementUnit: UnitModeRunning = UnitModeRunning.KMH
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        // Enums travel as their name strings, so renaming a constant breaks reading parcels
        // written before the rename.
        out.writeString(mainDataDashboard.name)
        out.writeString(unitType.name)
        out.writeString(cyclingMeasurementUnit.name)
        out.writeString(runningMeasurementUnit.name)
    }

    class DataParametersModelCreator: Parcelable.Creator<DataParametersModel> {
        override fun createFromParcel(parcel: Parcel): DataParametersModel {
            return DataParametersModel(
                MainDataDashboard.valueOf(parcel.readString()!!),
                UnitType.valueOf(parcel.readString()!!),
                UnitModeCycling.valueOf(parcel.readString()!!),
                UnitModeRunning.valueOf(parcel.readString()!!)
            )
        }

        override fun newArray(size: Int): Array<DataParametersModel?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField val CREATOR: Parcelable.Creator<DataParametersModel> = DataParametersModelCreator()
    }
}

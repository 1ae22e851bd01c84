package com.jalrilia.filter

import android.os.Parcel
import android.os.Parcelable
import app.filter.ui.FilterEquipmentUiState
import app.filter.ui.FilterKey
import com.jalrilia.equipment.EquipmentModel

/**
 * The equipment filter of a ranking: its option's state holds whether to rank against the user's
 * own equipment or which machine type and model. [equipments] are the models offered.
 */
class FilterEquipment(
    override val id: Int,
    override val jalriliaFilter: FilterKey,
    override val iconRes: Int? = null,
    override val options: List<FilterEquipmentUiStateFilterOption>,
    val equipments: List<EquipmentModel>,
    override val defaultState: List<FilterOptionState<*>> = emptyList()
) : Filter(id, jalriliaFilter, iconRes, options, defaultState), Parcelable {

    /** Replaces the state of the option's uid, keeping order and size. */
    override fun updateOptionStates(
        optionState: FilterOptionState<*>,
        currentStates: List<FilterOptionState<*>>
    ): List<FilterOptionState<*>> {
        validateOptionState(optionState, currentStates)
        return currentStates.map { if (it.optionUid == optionState.optionUid) optionState else it }
    }

    /** An option counts once it follows the user's equipment or names a machine type or model. */
    override fun countChecked(
        defaultStates: List<FilterOptionState<*>>?,
        currentStates: List<FilterOptionState<*>>
    ): Int = currentStates.count {
        val state = it.state as? FilterEquipmentUiState
        state != null && (state.useSameEquipmentAsMe || state.myMachineType != null || state.selectedEquipmentModel != null)
    }

    override fun buildOptionStates(defaultStates: List<FilterOptionState<*>>?): List<FilterOptionState<*>> {
        return options.map { option ->
            FilterOptionState(option.id, defaultStates?.find { it.optionUid == option.id }?.state, null)
        }
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeString(jalriliaFilter.name)
        parcel.writeValue(iconRes)
        parcel.writeTypedList(options)
        parcel.writeTypedList(equipments)
        parcel.writeInt(defaultState.size)
        defaultState.forEach { it.writeToParcel(parcel, flags) }
    }

    companion object CREATOR : Parcelable.Creator<FilterEquipment> {
        override fun createFromParcel(parcel: Parcel): FilterEquipment = FilterEquipment(
            parcel.readInt(),
            FilterKey.valueOf(parcel.readString()!!),
            parcel.readValue(FilterEquipment::class.java.classLoader) as Int?,
            parcel.createTypedArrayList(FilterEquipmentUiStateFilterOption.CREATOR)!!,
            parcel.createTypedArrayList(EquipmentModel.CREATOR)!!,
            MutableList(parcel.readInt()) { FilterOptionState.CREATOR.createFromParcel(parcel) }
        )

        override fun newArray(size: Int): Array<FilterEquipment?> = arrayOfNulls(size)
    }
}

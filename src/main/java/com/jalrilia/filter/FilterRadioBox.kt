package com.jalrilia.filter

import android.os.Parcel
import android.os.Parcelable
import app.filter.ui.FilterKey

/**
 * A filter whose options are chosen one at a time (a sort, a distance band, a gender). The option
 * keyed "custom" carries a MinMax meta and takes its range from its state's minMax.
 */
open class FilterRadioBox(
    override val id: Int,
    override val jalriliaFilter: FilterKey,
    override val iconRes: Int? = null,
    override val options: List<BooleanFilterOption<*>>,
    override val defaultState: List<FilterOptionState<*>> = emptyList()
) : Filter(
    id = id, jalriliaFilter = jalriliaFilter, iconRes = iconRes, options = options,
    defaultState = defaultState
), Parcelable {

    /** Reads the fields in the order writeToParcel writes them. */
    protected constructor(parcel: Parcel) : this(
        parcel.readInt(),
        FilterKey.valueOf(parcel.readString()!!),
        if (parcel.readInt() == 0) null else parcel.readInt(),
        MutableList(parcel.readInt()) {
            parcel.readParcelable<BooleanFilterOption<*>>(FilterRadioBox::class.java.classLoader)
                ?: error("Invalid FilterRadioBox")
        },
        MutableList(parcel.readInt()) { FilterOptionState.CREATOR.createFromParcel(parcel) }
    )

    override fun updateOptionStates(
        optionState: FilterOptionState<*>,
        currentStates: List<FilterOptionState<*>>
    ): List<FilterOptionState<*>> {
        validateOptionState(optionState, currentStates)
        return select(optionState, currentStates)
    }

    /**
     * The chosen state replaces the one of its uid and every other state is cleared, keeping order
     * and ranges; a uid absent from currentStates is added at the end.
     */
    protected fun select(
        optionState: FilterOptionState<*>,
        currentStates: List<FilterOptionState<*>>
    ): List<FilterOptionState<*>> {
        val states = currentStates.map {
            if (it.optionUid == optionState.optionUid) optionState else FilterOptionState(it.optionUid, false, it.minMax)
        }
        return if (currentStates.any { it.optionUid == optionState.optionUid }) states else states + optionState
    }

    /** 1 while an option other than the default one is chosen, else 0. */
    override fun countChecked(
        defaultStates: List<FilterOptionState<*>>?,
        currentStates: List<FilterOptionState<*>>
    ): Int {
        val defaultUid = defaultStates?.firstOrNull { it.state == true }?.optionUid
        return currentStates.count { it.state == true && it.optionUid != defaultUid }
    }

    /** Each option takes its state from defaultStates, or its value type's state without them. */
    override fun buildOptionStates(defaultStates: List<FilterOptionState<*>>?): List<FilterOptionState<*>> {
        return options.map {
            val uid = it.id
            FilterOptionState(
                optionUid = uid,
                state = if (defaultStates != null) {
                    defaultStates.find { state -> state.optionUid == uid }?.state
                } else {
                    it.valueType.state
                },
                minMax = defaultStates?.find { state -> state.optionUid == uid }?.minMax
            )
        }
    }

    override fun toString(): String {
        return "FilterRadioBox(id=$id, jalriliaFilter=$jalriliaFilter, iconRes=$iconRes, options=$options)"
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeString(jalriliaFilter.name)
        val iconRes = this.iconRes
        if (iconRes == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(iconRes)
        }
        parcel.writeInt(options.size)
        options.forEach { parcel.writeParcelable(it, flags) }
        parcel.writeInt(defaultState.size)
        defaultState.forEach { it.writeToParcel(parcel, flags) }
    }

    companion object CREATOR : Parcelable.Creator<FilterRadioBox> {
        override fun createFromParcel(parcel: Parcel): FilterRadioBox = FilterRadioBox(parcel)

        override fun newArray(size: Int): Array<FilterRadioBox?> = arrayOfNulls(size)
    }
}

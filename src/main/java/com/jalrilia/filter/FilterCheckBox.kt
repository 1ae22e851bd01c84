/*
 * Implements a checkbox filter group whose options are BooleanFilterOption instances and whose
 * states hold nullable Booleans. buildOptionStates creates one state per option,
 * updateOptionStates swaps in a changed state after validation, and countChecked counts the states
 * that match their default. The class also writes itself to a Parcel and reads itself back,
 * nesting each option's own parcel form and each default state's.
 */
package com.jalrilia.filter

import android.os.Parcel
import android.os.Parcelable
import app.filter.ui.FilterKey

open class FilterCheckBox(
    override val id: Int,
    override val jalriliaFilter: FilterKey,
    override val iconRes: Int? = null,
    override val options: List<BooleanFilterOption<*>>,
    override val defaultState: List<FilterOptionState<*>> = emptyList()
) : Filter(
    id = id, jalriliaFilter = jalriliaFilter, iconRes = iconRes, options = options,
    defaultState = defaultState
), Parcelable {

    /**
     * Mirrors writeToParcel. The key travels as its enum name, each list is read after its size,
     * and a missing option stops the read with IllegalStateException.
     */
    private constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readString()!!.let {
            FilterKey.valueOf(it)
        },
        if (parcel.readInt() == 0) null else parcel.readInt(),
        MutableList(parcel.readInt()) {
            parcel.readParcelable<BooleanFilterOption<*>>(FilterCheckBox::class.java.classLoader)
                ?: error("Invalid FilterCheckBox")
        },
        MutableList(parcel.readInt()) {
            FilterOptionState.CREATOR.createFromParcel(parcel)
        }
    )

    final override fun updateOptionStates(
        optionState: FilterOptionState<*>,
        currentStates: List<FilterOptionState<*>>
    ): List<FilterOptionState<*>> {
        validateOptionState(optionState, currentStates)

        // Only existing entries are replaced, and every one with a matching uid is replaced. A
        // state whose uid is absent from currentStates is not added, so the result keeps the same
        // size.
        return currentStates.map {
            when {
                it.optionUid == optionState.optionUid -> optionState
                else -> it
            }
        }
    }

    final override fun countChecked(
        defaultStates: List<FilterOptionState<*>>?,
        currentStates: List<FilterOptionState<*>>
    ): Int {
        var count = 0

        // When defaultStates is null or has no entry for the uid, the state is compared with true.
        // For example, the states true, false and null with no defaults give a count of 1.
        currentStates.forEach {
            if ((it.state as Boolean?) == (defaultStates?.find { def ->
                    def.optionUid == it.optionUid
                }?.state ?: true)) {
                count += 1
            }
        }

        return count
    }

    final override fun buildOptionStates(defaultStates: List<FilterOptionState<*>>?): List<FilterOptionState<*>> {
        return options.map {
            val uid = it.id
            FilterOptionState(
                optionUid = uid,
                state = if (defaultStates != null) {
                    defaultStates.find { state -> state.optionUid == uid }?.state
                } else {
                    it.valueType.state
                },
                minMax = null
            )
        }
    }

    override fun toString(): String {
        return "FilterCheckBox(id=$id, jalriliaFilter=$jalriliaFilter, iconRes=$iconRes, options=$options)"
    }

    final override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        with(parcel) {
            writeInt(id)
            writeString(jalriliaFilter.name)
            val iconRes = this@FilterCheckBox.iconRes
            if (iconRes == null) {
                writeInt(0)
            } else {
                writeInt(1)
                writeInt(iconRes)
            }
            writeInt(options.size)
            options.forEach { writeParcelable(it, flags) }
            writeInt(defaultState.size)
            defaultState.forEach { it.writeToParcel(this, flags) }
        }
    }

    companion object CREATOR : Parcelable.Creator<FilterCheckBox> {
        override fun createFromParcel(parcel: Parcel): FilterCheckBox {
            return FilterCheckBox(parcel)
        }

        override fun newArray(size: Int): Array<FilterCheckBox?> {
            return arrayOfNulls(size)
        }
    }
}

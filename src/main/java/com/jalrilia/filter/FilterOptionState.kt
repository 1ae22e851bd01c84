package com.jalrilia.filter

import android.os.Parcel
import android.os.Parcelable

/**
 * The state of one option of a filter: [optionUid] is the option's id, [state] its value (checked,
 * a selected value or a range) and [minMax] the custom range a range option was set to.
 */
data class FilterOptionState<T>(
    val optionUid: Int,
    val state: T?,
    val minMax: MinMax? = null
) : Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(optionUid)
        parcel.writeValue(state)
        parcel.writeParcelable(minMax, flags)
    }

    companion object CREATOR : Parcelable.Creator<FilterOptionState<*>> {
        override fun createFromParcel(parcel: Parcel): FilterOptionState<*> = FilterOptionState(
            parcel.readInt(),
            parcel.readValue(FilterOptionState::class.java.classLoader),
            parcel.readParcelable(MinMax::class.java.classLoader)
        )

        override fun newArray(size: Int): Array<FilterOptionState<*>?> = arrayOfNulls(size)
    }
}

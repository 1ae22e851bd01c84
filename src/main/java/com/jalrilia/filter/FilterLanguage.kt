package com.jalrilia.filter

import android.os.Parcel
import android.os.Parcelable
import app.filter.ui.FilterKey
import com.jalrilia.common.GroupLang

/**
 * The language filter: one language group is chosen at a time. Its options are the [groups] the
 * language list loads, each group's id being its option uid, so it starts with no options.
 */
class FilterLanguage(
    id: Int,
    jalriliaFilter: FilterKey,
    iconRes: Int? = null,
    languages: List<GroupLang>
) : FilterRadioBox(id, jalriliaFilter, iconRes, emptyList()), Parcelable {

    var groups: List<GroupLang> = languages

    /** A group is not an option of the filter, so the choice is not checked against the options. */
    override fun updateOptionStates(
        optionState: FilterOptionState<*>,
        currentStates: List<FilterOptionState<*>>
    ): List<FilterOptionState<*>> = select(optionState, currentStates)

    override fun toString(): String {
        return "FilterLanguage(id=$id, jalriliaFilter=$jalriliaFilter, iconRes=$iconRes, groups=$groups)"
    }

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
        parcel.writeTypedList(groups)
    }

    companion object CREATOR : Parcelable.Creator<FilterLanguage> {
        override fun createFromParcel(parcel: Parcel): FilterLanguage = FilterLanguage(
            parcel.readInt(),
            FilterKey.valueOf(parcel.readString()!!),
            if (parcel.readInt() == 0) null else parcel.readInt(),
            parcel.createTypedArrayList(GroupLang.CREATOR)!!
        )

        override fun newArray(size: Int): Array<FilterLanguage?> = arrayOfNulls(size)
    }
}

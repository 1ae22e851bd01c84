/*
 * Makes the equipment filter's option parcelable. writeToParcel writes the six constructor values
 * in order, and CREATOR reads them back in that same order to build a new option.
 */
package com.jalrilia.filter

import android.os.Parcel
import android.os.Parcelable
import app.filter.ui.FilterEquipmentUiState
import app.filter.ui.FilterStateHolder

/** The option of the equipment filter: its state says which equipment to rank against. */
class FilterEquipmentUiStateFilterOption(
    override val id: Int,
    override val key: String,
    override val titleRes: Int,
    override val iconRes: Int? = null,
    override val backgroundRes: Int? = null,
    override val meta: Any? = null
) : BaseFilterOption<Any, FilterEquipmentUiState?>(id, key, titleRes, iconRes, backgroundRes, meta), Parcelable {

    /**
     * A new holder is built on each read. It is typed to FilterEquipmentUiState and starts at
     * null.
     */
    override val valueType: FilterStateHolder<FilterEquipmentUiState?>
        get() = FilterStateHolder(FilterEquipmentUiState::class.java, null)

    override fun describeContents(): Int = 0

    /**
     * The write order must match the read order in createFromParcel. The nullable icon, background
     * and meta go through writeValue so that null survives. meta must be a type that
     * Parcel.writeValue can write.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeString(key)
        parcel.writeInt(titleRes)
        parcel.writeValue(iconRes)
        parcel.writeValue(backgroundRes)
        parcel.writeValue(meta)
    }

    companion object CREATOR : Parcelable.Creator<FilterEquipmentUiStateFilterOption> {
        override fun createFromParcel(parcel: Parcel): FilterEquipmentUiStateFilterOption {
            // This class's loader is used for each value written with writeValue.
            val loader = FilterEquipmentUiStateFilterOption::class.java.classLoader
            return FilterEquipmentUiStateFilterOption(
                parcel.readInt(),
                parcel.readString()!!,
                parcel.readInt(),
                parcel.readValue(loader) as Int?,
                parcel.readValue(loader) as Int?,
                parcel.readValue(loader)
            )
        }

        override fun newArray(size: Int): Array<FilterEquipmentUiStateFilterOption?> = arrayOfNulls(size)
    }
}

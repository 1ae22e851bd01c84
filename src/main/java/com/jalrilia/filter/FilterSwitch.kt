/*
 * Defines a switch-style filter as a FilterCheckBox subclass whose options are BooleanFilterOption
 * entries. It carries an id, a FilterKey, an optional icon, the options and a list of default
 * option states. writeToParcel flattens these to a Parcel in a fixed order, and CREATOR reads them
 * back in that same order. Equality and hashing cover all five fields.
 */
package com.jalrilia.filter

import android.os.Parcel
import android.os.Parcelable
import app.filter.ui.FilterKey

public class FilterSwitch : FilterCheckBox {
    override val id: Int
    override val jalriliaFilter: FilterKey
    override val iconRes: Int?
    override val options: List<BooleanFilterOption<*>>
    override val defaultState: List<FilterOptionState<*>>

    public constructor(id: Int, jalriliaFilter: FilterKey, iconRes: Int?, options: ArrayList<BooleanFilterOption<*>>, defaultState: List<FilterOptionState<*>>) : super(id, jalriliaFilter, iconRes, options, defaultState) {
        this.id = id
        this.jalriliaFilter = jalriliaFilter
        this.iconRes = iconRes
        this.options = options
        this.defaultState = defaultState
    }

    /**
     * Shorthand for a switch with no icon and no default states.
     */
    public constructor(id: Int, jalriliaFilter: FilterKey, options: ArrayList<BooleanFilterOption<*>>) : this(id, jalriliaFilter, null, options, emptyList())

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(id)
        out.writeString(jalriliaFilter.name)
        if (iconRes == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(iconRes)
        }
        out.writeInt(options.size)
        for (option in options) {
            // writeParcelable records the concrete class name before the data, so subclasses such
            // as MeasuredBooleanFilterOption come back as their own type.
            out.writeParcelable(option, flags)
        }
        out.writeInt(defaultState.size)
        for (state in defaultState) {
            state.writeToParcel(out, flags)
        }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        // Only another FilterSwitch can be equal; a plain FilterCheckBox with the same fields
        // returns false here.
        if (other !is FilterSwitch) {
            return false
        }
        if (id != other.id) {
            return false
        }
        if (jalriliaFilter != other.jalriliaFilter) {
            return false
        }
        if (iconRes != other.iconRes) {
            return false
        }
        if (options != other.options) {
            return false
        }
        return defaultState == other.defaultState
    }

    override fun hashCode(): Int {
        return (defaultState.hashCode() + (options.hashCode() + (((id * 31 + jalriliaFilter.hashCode()) * 31 + (if (iconRes == null) 0 else iconRes.hashCode())) * 31)) * 31)
    }

    override fun toString(): String {
        return ("FilterSwitch(id=" + id + ", jalriliaFilter=" + jalriliaFilter + ", iconRes=" + iconRes + ", options=" + options + ", defaultState=" + defaultState + ")")
    }

    public companion object {

        @JvmField
        public final val CREATOR: Parcelable.Creator<com.jalrilia.filter.FilterSwitch> = object : Parcelable.Creator<com.jalrilia.filter.FilterSwitch> {
            override fun createFromParcel(parcel: Parcel): com.jalrilia.filter.FilterSwitch {
                val id = parcel.readInt()
                val jalriliaFilter = FilterKey.valueOf(parcel.readString()!!)
                var iconRes: Int? = null
                // Mirrors the 0/1 presence flag from writeToParcel; a non-zero flag means the next
                // int is the icon resource.
                if (parcel.readInt() != 0) {
                    iconRes = Integer.valueOf(parcel.readInt())
                }
                val optionCount = parcel.readInt()
                val options = ArrayList<BooleanFilterOption<*>>(optionCount)
                var i = 0
                while (i != optionCount) {
                    // The class loader of FilterSwitch resolves the option class named in the
                    // parcel, and a null entry makes the !! throw.
                    options.add(parcel.readParcelable<BooleanFilterOption<*>>(com.jalrilia.filter.FilterSwitch::class.java.getClassLoader())!!)
                    ++i
                }
                val stateCount = parcel.readInt()
                val defaultState = ArrayList<FilterOptionState<*>>(stateCount)
                i = 0
                while (i != stateCount) {
                    // Default states were written inline without a class marker, so they are read
                    // with FilterOptionState.CREATOR directly.
                    defaultState.add(com.jalrilia.filter.FilterOptionState.CREATOR.createFromParcel(parcel))
                    ++i
                }
                return com.jalrilia.filter.FilterSwitch(id, jalriliaFilter, iconRes, options, defaultState)
            }

            override fun newArray(size: Int): Array<com.jalrilia.filter.FilterSwitch?> {
                return kotlin.arrayOfNulls<com.jalrilia.filter.FilterSwitch>(size)
            }
        }
    }
}

/*
 * Defines a range filter whose options are MinMaxFilterOption entries, each holding an optional
 * MinMax as its state. buildOptionStates turns saved states, which may arrive as Gson maps, into
 * one MinMax state per option in option order. updateOptionStates then replaces a single state,
 * matched by option id, after calling validateOptionState. writeToParcel and CREATOR must keep the
 * same field order, because the parcel carries no field names.
 */
package com.jalrilia.filter

import android.os.Parcel
import android.os.Parcelable
import app.filter.ui.FilterKey
import com.google.gson.internal.LinkedTreeMap

public class FilterRange : Filter {
    override val id: Int
    override val jalriliaFilter: FilterKey
    override val iconRes: Int?
    override val options: List<MinMaxFilterOption<*>>
    override val defaultState: List<FilterOptionState<*>>

    public constructor(id: Int, jalriliaFilter: FilterKey, iconRes: Int? = null, options: ArrayList<MinMaxFilterOption<*>>, defaultState: List<FilterOptionState<*>> = emptyList()) : super(id, jalriliaFilter, iconRes, options, defaultState) {
        this.id = id
        this.jalriliaFilter = jalriliaFilter
        this.iconRes = iconRes
        this.options = options
        this.defaultState = defaultState
    }

    /**
     * Ignores the options argument and counts only defaultState entries with a non-null state;
     * three defaults where one holds MinMax(1, 5) give 1, and an empty list gives 0.
     */
    override fun countChecked(options: List<FilterOptionState<*>>?, defaultState: List<FilterOptionState<*>>): Int {
        return defaultState.count { it.state != null }
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(id)
        out.writeString(jalriliaFilter.name)
        // A 0/1 flag precedes iconRes so CREATOR can tell null from a value: null writes just 0,
        // while iconRes 7 writes 1 and then 7.
        if (iconRes == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(iconRes)
        }
        out.writeInt(options.size)
        // Each option writes itself inline without a class marker, so CREATOR must read them back
        // with MinMaxFilterOption.CREATOR, reading as many as the count written just above.
        for (option in options) {
            option.writeToParcel(out, flags)
        }
        out.writeInt(defaultState.size)
        for (state in defaultState) {
            state.writeToParcel(out, flags)
        }
    }

    override fun buildOptionStates(states: List<FilterOptionState<*>>?): List<FilterOptionState<*>> {
        // Produces exactly one state per option, in option order, matched to saved states by
        // optionUid; saved states for unknown ids are dropped, and with duplicate ids the first
        // match wins.
        return options.map { option ->
            val id = option.id
            option.valueType
            // A null states list, no matching id, or a saved value that is not a Gson map all
            // yield a null MinMax for that option.
            val max: MinMax? = if (states != null) {
                val state = states.firstOrNull { it.optionUid == id }
                if (state != null) {
                    val value = state.state
                    // Restored values arrive as a Gson map holding "min" and "max"
                    if (value is LinkedTreeMap<*, *>) {
                        @Suppress("UNCHECKED_CAST")
                        val map = value as LinkedTreeMap<String, Number>
                        // Missing keys give null bounds, so a map holding only min 3 becomes
                        // MinMax(3, null).
                        MinMax(map["min"], map["max"])
                    } else {
                        null
                    }
                } else {
                    null
                }
            } else {
                null
            }
            FilterOptionState(id, max, null)
        }
    }

    override fun updateOptionStates(optionState: FilterOptionState<*>, oldStates: List<FilterOptionState<*>>): List<FilterOptionState<*>> {
        // validateOptionState is called before the list is rebuilt; oldStates itself is not
        // modified, and a state whose optionUid matches no entry gives back a list equal to
        // oldStates.
        validateOptionState(optionState, oldStates)
        return oldStates.map { state -> if (state.optionUid == optionState.optionUid) optionState else state }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is FilterRange) {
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
        // Combines the same fields that equals compares, in declaration order with multiplier 31,
        // so equal filters get equal hashes.
        return (defaultState.hashCode() + (options.hashCode() + (((id * 31 + jalriliaFilter.hashCode()) * 31 + (if (iconRes == null) 0 else iconRes.hashCode())) * 31)) * 31)
    }

    override fun toString(): String {
        return ("FilterRange(id=" + id + ", jalriliaFilter=" + jalriliaFilter + ", iconRes=" + iconRes + ", options=" + options + ", defaultState=" + defaultState + ")")
    }

    public companion object {

        @JvmField
        public final val CREATOR: Parcelable.Creator<com.jalrilia.filter.FilterRange> = object : Parcelable.Creator<com.jalrilia.filter.FilterRange> {
            override fun createFromParcel(parcel: Parcel): com.jalrilia.filter.FilterRange {
                val id = parcel.readInt()
                // The key is stored by its enum name, so a name that FilterKey no longer has makes
                // valueOf throw.
                val jalriliaFilter = FilterKey.valueOf(parcel.readString()!!)
                var iconRes: Int? = null
                if (parcel.readInt() != 0) {
                    iconRes = Integer.valueOf(parcel.readInt())
                }
                val optionCount = parcel.readInt()
                val options = ArrayList<MinMaxFilterOption<*>>(optionCount)
                var i = 0
                // Loops exactly optionCount times; the reads must use up exactly the bytes
                // writeToParcel produced, or every later field is misread.
                while (i != optionCount) {
                    options.add(com.jalrilia.filter.MinMaxFilterOption.CREATOR.createFromParcel(parcel))
                    ++i
                }
                val stateCount = parcel.readInt()
                val defaultState = ArrayList<FilterOptionState<*>>(stateCount)
                i = 0
                while (i != stateCount) {
                    defaultState.add(com.jalrilia.filter.FilterOptionState.CREATOR.createFromParcel(parcel))
                    ++i
                }
                return com.jalrilia.filter.FilterRange(id, jalriliaFilter, iconRes, options, defaultState)
            }

            override fun newArray(size: Int): Array<com.jalrilia.filter.FilterRange?> {
                return kotlin.arrayOfNulls<com.jalrilia.filter.FilterRange>(size)
            }
        }
    }
}

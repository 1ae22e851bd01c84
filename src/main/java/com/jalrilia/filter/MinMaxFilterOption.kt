/*
 * Models one range filter choice whose user state is a MinMax and whose meta value has the generic
 * type T. It also records a step count, 50 by default, and a measurement OptionType exposed
 * through getOptionType. writeToParcel flattens every field in a fixed order, using presence flags
 * for the nullable resource ids and Parcel.writeValue for the generic meta. CREATOR reads the same
 * sequence back, and FilterRange depends on this pair to write and read its options inline.
 */
package com.jalrilia.filter

import android.os.Parcel
import android.os.Parcelable
import app.filter.ui.FilterSource
import app.filter.ui.FilterStateHolder
import option.OptionType

public class MinMaxFilterOption<T> : BaseFilterOption<T, MinMax?>, FilterSource {
    override val id: Int
    override val key: String
    override val titleRes: Int
    override val iconRes: Int?
    override val backgroundRes: Int?
    override val meta: T
    /**
     * Defaults to 50 in the constructor; it is written to the parcel and included in equals and
     * hashCode.
     */
    val steps: Int
    private val measureType: OptionType

    override fun getOptionType(): OptionType {
        return measureType
    }

    /**
     * The state type is always MinMax whatever T is, and each access returns a fresh holder with a
     * null value.
     */
    override val valueType: FilterStateHolder<MinMax?>
        get() = FilterStateHolder(MinMax::class.java, null)

    public constructor(id: Int, key: String, titleRes: Int, iconRes: Int? = null, backgroundRes: Int? = null, meta: T, steps: Int = 50, measureType: OptionType) : super(id, key, titleRes, iconRes, backgroundRes, meta) {
        this.id = id
        this.key = key
        this.titleRes = titleRes
        this.iconRes = iconRes
        this.backgroundRes = backgroundRes
        this.meta = meta
        this.steps = steps
        this.measureType = measureType
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(id)
        out.writeString(key)
        out.writeInt(this.titleRes)
        if (iconRes == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(iconRes)
        }
        if (backgroundRes == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(backgroundRes)
        }
        // writeValue puts a type tag before meta so readValue can rebuild it without knowing T;
        // meta must be a kind of value Parcel.writeValue accepts, or the write throws.
        out.writeValue(meta)
        out.writeInt(steps)
        // OptionType is stored by name, so renaming a constant breaks reading older parcels.
        out.writeString(measureType.name)
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        // The type argument is erased at runtime, so options with different T compare by field
        // values only.
        if (other !is MinMaxFilterOption<*>) {
            return false
        }
        if (id != other.id) {
            return false
        }
        if (key != other.key) {
            return false
        }
        if (titleRes != other.titleRes) {
            return false
        }
        if (iconRes != other.iconRes) {
            return false
        }
        if (backgroundRes != other.backgroundRes) {
            return false
        }
        if (meta != other.meta) {
            return false
        }
        if (steps != other.steps) {
            return false
        }
        return measureType == other.measureType
    }

    override fun hashCode(): Int {
        // Combines the fields in the same order that equals checks them, with multiplier 31, and
        // counts a null meta as 0.
        return (measureType.hashCode() + ((((((id * 31 + key.hashCode()) * 31 + this.titleRes) * 31 + (if (iconRes == null) 0 else iconRes.hashCode())) * 31 + (if (backgroundRes == null) 0 else backgroundRes.hashCode())) * 31 + (if (meta == null) 0 else meta.hashCode())) * 31 + this.steps) * 31)
    }

    override fun toString(): String {
        return ("MinMaxFilterOption(id=" + id + ", key=" + key + ", titleRes=" + this.titleRes + ", iconRes=" + iconRes + ", backgroundRes=" + backgroundRes + ", meta=" + meta + ", steps=" + steps + ", measureType=" + measureType + ")")
    }

    public companion object {

        @JvmField
        public final val CREATOR: Parcelable.Creator<com.jalrilia.filter.MinMaxFilterOption<*>> = object : Parcelable.Creator<com.jalrilia.filter.MinMaxFilterOption<*>> {
            override fun createFromParcel(parcel: Parcel): com.jalrilia.filter.MinMaxFilterOption<*> {
                var iconRes: Int? = null
                val id = parcel.readInt()
                val key = parcel.readString()!!
                val titleRes = parcel.readInt()
                var backgroundRes: Int? = null
                if (parcel.readInt() != 0) {
                    iconRes = Integer.valueOf(parcel.readInt())
                }
                if (parcel.readInt() != 0) {
                    backgroundRes = Integer.valueOf(parcel.readInt())
                }
                // The class loader of MinMaxFilterOption resolves any Parcelable class named in
                // meta's type tag.
                val meta = parcel.readValue(com.jalrilia.filter.MinMaxFilterOption::class.java.getClassLoader())
                val steps = parcel.readInt()
                val name = parcel.readString()!!
                // T cannot be recovered from the parcel, so the rebuilt option is typed with Any?
                // and holds whatever readValue returned.
                return com.jalrilia.filter.MinMaxFilterOption<Any?>(id, key, titleRes, iconRes, backgroundRes, meta, steps, OptionType.valueOf(name))
            }

            override fun newArray(size: Int): Array<com.jalrilia.filter.MinMaxFilterOption<*>?> {
                return kotlin.arrayOfNulls<com.jalrilia.filter.MinMaxFilterOption<*>>(size)
            }
        }
    }
}

/*
 * Models one on/off filter choice that also carries a measurement type and an optional set of
 * bounds. Its state is a nullable Boolean, as valueType describes, and the MinMax travels
 * alongside as meta. The object is written to a Parcel field by field, with presence flags for the
 * nullable values. CREATOR rebuilds it by reading the same fields in the same order, ending with
 * the OptionType name.
 */
package com.jalrilia.filter

import android.os.Parcel
import android.os.Parcelable
import app.filter.ui.FilterSource
import app.filter.ui.FilterStateHolder
import option.OptionType

/**
 * Boolean option tied to an OptionType, with an optional MinMax kept as meta.
 */
public class MeasuredBooleanFilterOption : BooleanFilterOption<MinMax?>, FilterSource {
    override val id: Int
    override val key: String
    override val titleRes: Int
    override val iconRes: Int?
    override val backgroundRes: Int?
    override val meta: MinMax?
    private val measureType: OptionType

    override fun getOptionType(): OptionType {
        return measureType
    }

    /**
     * A new holder is built on every access, with Boolean as the value class and null as its
     * value.
     */
    override val valueType: FilterStateHolder<Boolean?>
        get() = FilterStateHolder(Boolean::class.java, null)

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(id)
        out.writeString(key)
        out.writeInt(titleRes)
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
        // meta gets the same 0/1 flag as the resource ids, and the MinMax's own fields follow only
        // when it is present; MinMax(1, 10) writes 1 and then both bounds.
        if (meta == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            meta.writeToParcel(out, flags)
        }
        // OptionType is stored by name. Renaming a constant makes valueOf throw on parcels
        // written before the rename.
        out.writeString(measureType.name)
    }

    /**
     * measureType has no default and comes after the defaulted parameters, so callers that skip
     * any of those defaults must pass it by name.
     */
    public constructor(id: Int, key: String, titleRes: Int, iconRes: Int? = null, backgroundRes: Int? = null, meta: MinMax? = null, measureType: OptionType) : super(id, key, titleRes, iconRes, backgroundRes, meta) {
        this.id = id
        this.key = key
        this.titleRes = titleRes
        this.iconRes = iconRes
        this.backgroundRes = backgroundRes
        this.meta = meta
        this.measureType = measureType
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        // Fields are compared one by one, including meta through MinMax.equals, so two options
        // that differ only in their bound values are unequal.
        if (other !is MeasuredBooleanFilterOption) {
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
        return measureType == other.measureType
    }

    override fun hashCode(): Int {
        return (measureType.hashCode() + (((((id * 31 + key.hashCode()) * 31 + titleRes) * 31 + (if (iconRes == null) 0 else iconRes.hashCode())) * 31 + (if (backgroundRes == null) 0 else backgroundRes.hashCode())) * 31 + (if (meta == null) 0 else meta.hashCode())) * 31)
    }

    override fun toString(): String {
        return ("MeasuredBooleanFilterOption(id=" + id + ", key=" + key + ", titleRes=" + titleRes + ", iconRes=" + iconRes + ", backgroundRes=" + backgroundRes + ", meta=" + meta + ", measureType=" + measureType + ")")
    }

    public companion object {

        @JvmField
        public final val CREATOR: Parcelable.Creator<com.jalrilia.filter.MeasuredBooleanFilterOption> = object : Parcelable.Creator<com.jalrilia.filter.MeasuredBooleanFilterOption> {
            override fun createFromParcel(parcel: Parcel): com.jalrilia.filter.MeasuredBooleanFilterOption {
                // iconRes is declared first but is filled only after id, key and titleRes are
                // read, which matches the write order.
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
                // A zero flag means meta was null; otherwise the MinMax fields follow immediately
                // in the parcel.
                val meta = if (parcel.readInt() == 0) null else com.jalrilia.filter.MinMax.CREATOR.createFromParcel(parcel)
                val name = parcel.readString()!!
                // A name that is not in OptionType makes valueOf throw IllegalArgumentException,
                // and the whole read fails.
                return com.jalrilia.filter.MeasuredBooleanFilterOption(id, key, titleRes, iconRes, backgroundRes, meta, OptionType.valueOf(name))
            }

            override fun newArray(size: Int): Array<com.jalrilia.filter.MeasuredBooleanFilterOption?> {
                return kotlin.arrayOfNulls<com.jalrilia.filter.MeasuredBooleanFilterOption>(size)
            }
        }
    }
}

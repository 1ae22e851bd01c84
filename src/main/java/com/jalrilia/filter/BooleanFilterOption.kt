/*
 * Describes a filter option whose state is a nullable Boolean and moves it across a Parcel by
 * hand. writeToParcel writes the fields in a fixed order, and the Parcel constructor, reached
 * through the CREATOR companion, reads them back in that same order, so the two must change
 * together. Each nullable resource id is written as a 0/1 presence flag, followed by the value
 * only when the flag is 1.
 */
package com.jalrilia.filter

import android.os.Parcel
import android.os.Parcelable
import app.filter.ui.FilterStateHolder

/*
Простой Boolean фильтр - используется для выборе состояния.
 */
open class BooleanFilterOption<T>(
    override val id: Int,
    override val key: String,
    override val titleRes: Int,
    override val iconRes: Int? = null,
    override val backgroundRes: Int? = null,
    override val meta: T? = null
) : BaseFilterOption<T, Boolean?>(
    id = id,
    key = key,
    titleRes = titleRes,
    iconRes = iconRes,
    backgroundRes = backgroundRes,
    meta = meta
), Parcelable {

    /**
     * A 0 flag means the id was null and no value follows, so no second readInt is done for it.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readString()!!,
        parcel.readInt(),
        if (parcel.readInt() == 0) null else parcel.readInt(),
        if (parcel.readInt() == 0) null else parcel.readInt(),
        parcel.readValue(BooleanFilterOption::class.java.classLoader) as T
    )

    /**
     * Builds a new holder on every read with a null state, so an option starts out neither checked
     * nor unchecked.
     */
    override val valueType: FilterStateHolder<Boolean?>
        get() = FilterStateHolder(
            stateType = Boolean::class.java,
            state = null
        )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        with(parcel) {
            writeInt(id)
            writeString(key)
            writeInt(titleRes)

            val iconRes = this@BooleanFilterOption.iconRes
            if (iconRes == null) {
                writeInt(0)
            } else {
                writeInt(1)
                writeInt(iconRes)
            }

            val backgroundRes = this@BooleanFilterOption.backgroundRes
            if (backgroundRes == null) {
                writeInt(0)
            } else {
                writeInt(1)
                writeInt(backgroundRes)
            }

            // meta goes through Parcel.writeValue, so it must be a type that writeValue supports.
            writeValue(meta)
        }
    }

    final override fun describeContents(): Int {
        return 0
    }

    override fun toString(): String {
        return """BooleanFilterOption(id=$id, key='$key', titleRes=$titleRes,
            iconRes=$iconRes, backgroundRes=$backgroundRes, meta=$meta)
        """.trimMargin()
    }

    companion object CREATOR : Parcelable.Creator<BooleanFilterOption<*>> {
        override fun createFromParcel(parcel: Parcel): BooleanFilterOption<*> {
            return BooleanFilterOption<Any?>(parcel)
        }

        override fun newArray(size: Int): Array<BooleanFilterOption<*>?> {
            return arrayOfNulls(size)
        }
    }
}

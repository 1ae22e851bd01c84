/*
 * Holds a tag's id, optional icon resource and name from JSON. It passes them through a Parcel as
 * id, name, then iconRes behind a presence flag, an order that differs from the constructor's.
 */
package com.jalrilia.training

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class Tag(
    @SerializedName("id")
    private val id: Int = 0,
    @SerializedName("iconRes")
    val iconRes: Int? = null,
    @SerializedName("name")
    val name: String = ""
) : Parcelable {

    /**
     * Mixes id, name and iconRes with 31, with a null iconRes counting as 0; for example, id 2, an
     * empty name and a null iconRes give (31 * 2 + 0) * 31 + 0 = 1922.
     */
    override fun hashCode(): Int {
        var result = id
        result = 31 * result + name.hashCode()
        result = 31 * result + (iconRes ?: 0)
        return result
    }

    override fun toString(): String {
        return "Tag(id=$id, name=$name, iconRes=$iconRes)"
    }

    override fun describeContents(): Int {
        return 0
    }

    class TagCreator : Parcelable.Creator<Tag> {
        override fun createFromParcel(`in`: Parcel): Tag {
            val tagId: Int = `in`.readInt()
            val tagName = `in`.readString()
            val tagIconRes = if (`in`.readInt() == 0) null else `in`.readInt()
            // Arguments are put back in constructor order; a null name in the parcel throws here,
            // though writeToParcel always writes the non-null name.
            return Tag(tagId, tagIconRes, tagName!!)
        }

        override fun newArray(size: Int): Array<Tag?> {
            return arrayOfNulls(size)
        }
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(id)
        dest.writeString(name)
        if (iconRes == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(iconRes)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Tag> = TagCreator()
    }
}

/*
 * Describes a language group parsed by Gson: a group id, its native name and a private list of
 * member language ids. Equality and hashing cover all three. The parcel writes the id list with a
 * length prefix, then groupId and nativeName. CREATOR reads them in that order and passes them to
 * the constructor, whose parameter order is different.
 */
package com.jalrilia.common

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

class GroupLang(
    @SerializedName("group_id")
    val groupId: Int,
    @SerializedName("native_name")
    val nativeName: String,
    @SerializedName("ids")
    private val ids: List<Int>
) : Parcelable {

    override fun toString(): String {
        return "GroupLang(listId=$ids, groupId=$groupId, nativeName=$nativeName)"
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is GroupLang) {
            return false
        }
        if (ids != other.ids) {
            return false
        }
        if (groupId != other.groupId) {
            return false
        }
        return nativeName == other.nativeName
    }

    override fun hashCode(): Int {
        // Example: ids [1] hash to 32, and groupId 2 gives (32 * 31 + 2) * 31 = 30814, before the
        // nativeName hash is added; Int arithmetic wraps on overflow.
        val result = (ids.hashCode() * 31 + groupId) * 31
        return nativeName.hashCode() + result
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        // The length prefix tells the reader how many ints to read; ids [5, 7] are written as 2,
        // 5, 7.
        out.writeInt(ids.size)
        for (langId in ids) {
            out.writeInt(langId)
        }
        out.writeInt(groupId)
        out.writeString(nativeName)
    }

    companion object CREATOR : Parcelable.Creator<GroupLang> {
        override fun createFromParcel(parcel: Parcel): GroupLang {
            val size = parcel.readInt()
            val list = ArrayList<Int>(size)
            var i = 0
            // Reads exactly size ints, and a size of zero leaves the list empty.
            while (i != size) {
                list.add(parcel.readInt())
                i++
            }
            val groupId = parcel.readInt()
            val nativeName = parcel.readString()!!
            // Constructor order is groupId, nativeName, ids, which differs from the parcel order.
            return GroupLang(groupId, nativeName, list)
        }

        override fun newArray(size: Int): Array<GroupLang?> {
            return arrayOfNulls(size)
        }
    }
}

/*
 * Describes a language parsed by Gson by code, name, native name and numeric id, with the name
 * field private. Equality and hashing use all four values. The parcel holds id first and then the
 * three strings. CREATOR reads them in that order and rearranges them to match the constructor.
 */
package com.jalrilia.common

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

class Lang(
    @SerializedName("code")
    val code: String,
    @SerializedName("name")
    private val name: String,
    @SerializedName("native_name")
    val nativeName: String,
    @SerializedName("id")
    val id: Int,
) : Parcelable {
    override fun toString(): String {
        return "Lang(id=$id, code=$code, name=$name, nativeName=$nativeName)"
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is Lang) {
            return false
        }
        if (id != other.id) {
            return false
        }
        if (code != other.code) {
            return false
        }
        if (name != other.name) {
            return false
        }
        return nativeName == other.nativeName
    }

    override fun hashCode(): Int {
        // Same 31-multiplier scheme as GroupLang: with id 1 this is ((31 + code hash) * 31 + name
        // hash) * 31, and the nativeName hash is added afterwards.
        val result = ((id * 31 + code.hashCode()) * 31 + name.hashCode()) * 31
        return nativeName.hashCode() + result
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        // Id is written first even though it is the last constructor parameter; createFromParcel
        // reads in this order and then reorders.
        out.writeInt(id)
        out.writeString(code)
        out.writeString(name)
        out.writeString(nativeName)
    }

    companion object CREATOR : Parcelable.Creator<Lang> {
        override fun createFromParcel(parcel: Parcel): Lang {
            val id = parcel.readInt()
            // All three strings are non-null fields, so the !! calls hold for parcels produced by
            // writeToParcel.
            val code = parcel.readString()!!
            val name = parcel.readString()!!
            val nativeName = parcel.readString()!!
            return Lang(code, name, nativeName, id)
        }

        override fun newArray(size: Int): Array<Lang?> {
            return arrayOfNulls(size)
        }
    }
}

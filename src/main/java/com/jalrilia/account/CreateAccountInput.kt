/*
 * Holds the values of the create-account form, which the password recovery screen also uses, and
 * flattens them into a Parcel so they can be passed and restored. writeToParcel and CREATOR must
 * handle the fields in the same order: two strings, the optional country id, the two passwords,
 * then the checkbox.
 */
package com.jalrilia.account

import account.ui.ParcelWriter
import android.os.Parcel
import android.os.Parcelable

data class CreateAccountInput(
    val username: String = "",
    val email: String = "",
    val countryId: Int? = null,
    val password: String = "",
    val confirmPassword: String = "",
    val checkBox: Boolean = false,
) : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(username)
        dest.writeString(email)
        // CREATOR reads one int as a flag and, only when it is nonzero, a second int as the id, so
        // a null id is a lone 0 and the non-null branch must leave a nonzero flag followed by the
        // id.
        if (countryId != null) {
            ParcelWriter.writeIntPair(dest, 1, countryId)
        } else {
            dest.writeInt(0)
        }
        dest.writeString(password)
        dest.writeString(confirmPassword)
        // Stored as 1 or 0; reading treats any nonzero value as true.
        dest.writeInt(if (checkBox) 1 else 0)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<CreateAccountInput> {
            // The arguments are positional, so the reads must follow the write order exactly. The
            // !! reads depend on every string having been written non-null, which the non-nullable
            // properties ensure.
            override fun createFromParcel(parcel: Parcel) = CreateAccountInput(
                parcel.readString()!!,
                parcel.readString()!!,
                if (parcel.readInt() == 0) null else parcel.readInt(),
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readInt() != 0
            )

            override fun newArray(size: Int): Array<CreateAccountInput?> = arrayOfNulls(size)
        }
    }
}

/*
 * Carries an author's display fields, acts as a FilterEvent and can be stored in an Android
 * Parcel. Its parcel layout matches the first part of Author's: id, username, fullname, avatarUrl,
 * then a 0/1 country flag with the country's fields after it. toUserObject copies the same five
 * fields into a UserObject.
 */
package com.jalrilia.common

import events.FilterEvent
import android.os.Parcel
import android.os.Parcelable
import com.jalrilia.training.user.UserObject

open class AuthorUiState(
    open val id: Int,
    open val username: String,
    open val fullname: String?,
    open val avatarUrl: String?,
    val country: Country?
) : FilterEvent(), Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(id)
        out.writeString(username)
        out.writeString(fullname)
        out.writeString(avatarUrl)
        // The flag lets createFromParcel skip the Country creator when no country was written.
        if (country == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            country.writeToParcel(out, flags)
        }
    }

    companion object CREATOR : Parcelable.Creator<AuthorUiState> {
        override fun createFromParcel(parcel: Parcel): AuthorUiState {
            // Reads back in write order and builds a plain AuthorUiState instance; a null username
            // makes the !! throw.
            return AuthorUiState(
                parcel.readInt(),
                parcel.readString()!!,
                parcel.readString(),
                parcel.readString(),
                if (parcel.readInt() == 0) null else Country.CREATOR.createFromParcel(parcel)
            )
        }

        override fun newArray(size: Int): Array<AuthorUiState?> {
            return arrayOfNulls(size)
        }
    }

    override fun toString(): String {
        // Nullable fields are quoted as they are, so a missing fullname prints as 'null'.
        return "AuthorUiState(id=$id, username='$username', fullname='$fullname', avatarUrl='$avatarUrl', country=$country)"
    }

    fun toUserObject(): UserObject {
        return UserObject(id = id, username = username, fullname = fullname, avatarUrl = avatarUrl, country = country)

    }

}

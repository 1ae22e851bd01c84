/*
 * Carries a coach's id, username, full name and avatar URL as an AuthorUiState and passes them
 * through a Parcel. writeToParcel and CoachUiStateParcelCreator use the same four-field order, and
 * equals, hashCode and toString cover only those four fields.
 */
package com.jalrilia.coach

import android.os.Parcel
import android.os.Parcelable
import com.jalrilia.common.AuthorUiState

/**
 * country is always passed to AuthorUiState as null.
 */
class CoachUiState(
    override val username: String,
    override val fullname: String?,
    override val avatarUrl: String?,
    override val id: Int,
) : AuthorUiState(
    id = id,
    username = username,
    fullname = fullname,
    avatarUrl = avatarUrl,
    country = null,
) {

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CoachUiState> = CoachUiStateParcelCreator()
    }

    class CoachUiStateParcelCreator : Parcelable.Creator<CoachUiState> {
        override fun createFromParcel(parcel: Parcel): CoachUiState {
            // Reads id, username, fullname and avatarUrl in writeToParcel's order; a null username
            // in the parcel throws at the !! assertion.
            val id = parcel.readInt()
            val username = parcel.readString()!!
            val fullname = parcel.readString()
            val avatarUrl = parcel.readString()
            return CoachUiState(
                username = username,
                fullname = fullname,
                avatarUrl = avatarUrl,
                id = id,
            )
        }

        override fun newArray(size: Int): Array<out CoachUiState?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * Built from the same four fields that equals compares, so equal coaches hash alike; null
     * fields add 0.
     */
    override fun hashCode(): Int {
        var result = id
        result = 31 * result + username.hashCode()
        result = 31 * result + (fullname?.hashCode() ?: 0)
        result = 31 * result + (avatarUrl?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String =
        "CoachUiState(id=$id, username=$username, fullname=$fullname, avatarUrl=$avatarUrl)"

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        // Only another CoachUiState can be equal, even if a plain AuthorUiState holds the same
        // values.
        if (other !is CoachUiState) {
            return false
        }
        if (id != other.id) {
            return false
        }
        if (username != other.username) {
            return false
        }
        if (fullname != other.fullname) {
            return false
        }
        if (avatarUrl != other.avatarUrl) {
            return false
        }
        return true
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(id)
        dest.writeString(username)
        dest.writeString(fullname)
        dest.writeString(avatarUrl)
    }
}

/*
 * Wraps an OAuth code string read from the "oauthCode" JSON key, so it can be passed in a Parcel.
 */
package com.jalrilia.api.helper.model.me

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class AuthCodeModel(
    @SerializedName("oauthCode")
    val authCode: String
): Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(authCode)
    }

    class AuthCodeModelCreator: Parcelable.Creator<AuthCodeModel> {
        override fun createFromParcel(parcel: Parcel): AuthCodeModel {
            // authCode is non-null, so the !! throws if the parcel holds a null string where the
            // code belongs.
            return AuthCodeModel(parcel.readString()!!)
        }

        override fun newArray(size: Int): Array<AuthCodeModel?> {
            return arrayOfNulls(size)
        }
    }

    companion object
    { @JvmField val CREATOR: Parcelable.Creator<AuthCodeModel> = AuthCodeModelCreator() }
}

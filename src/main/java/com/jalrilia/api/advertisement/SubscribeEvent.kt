/*
 * Holds an event subscription: user and event ids, optional personal details and three consent
 * flags. Gson decodes it from JSON, and it can be written to an Android Parcel. writeToParcel
 * writes the fields in a fixed order and ParcelCreator reads them back in exactly that order, so
 * the two must change together.
 */
package com.jalrilia.api.advertisement

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class SubscribeEvent (
    @SerializedName("user_id") val userId: Int,
    @SerializedName("event_id") val eventId: Int,

    @SerializedName("gender") val gender: String?,
    @SerializedName("firstname") val firstName: String?,
    @SerializedName("lastname") val lastName: String?,
    @SerializedName("birthdate") val birthday: String?,
    @SerializedName("postal_code") val postalCode: String?,
    @SerializedName("phone_number") val phoneNumber: String?,
    @SerializedName("chosen_country") val chosenCountry: String,
    @SerializedName("marketing") val marketing: Boolean,
    @SerializedName("personal_data") val personalData: Boolean,
    @SerializedName("personal_data_end_ride") val personalDataEndRide: Boolean
) : Parcelable {
    companion object {
        @Suppress("unused")
        @JvmField
        val CREATOR: Parcelable.Creator<SubscribeEvent> = ParcelCreator()
    }

    override fun describeContents(): Int = 0
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(userId)
        out.writeInt(eventId)

        out.writeString(gender)
        out.writeString(firstName)
        out.writeString(lastName)
        out.writeString(birthday)
        out.writeString(postalCode)
        out.writeString(phoneNumber)
        out.writeString(chosenCountry)
        // Each flag is stored as 1 or 0 and read back with != 0, so true is written as 1 and comes
        // back as true.
        out.writeInt(if (marketing) 1 else 0)
        out.writeInt(if (personalData) 1 else 0)
        out.writeInt(if (personalDataEndRide) 1 else 0)
    }

    class ParcelCreator : Parcelable.Creator<SubscribeEvent> {
        override fun createFromParcel(parcel: Parcel): SubscribeEvent {
            // Reads must follow the write order; swapping firstName and lastName here would still
            // compile but exchange their values. chosenCountry is asserted non-null because it is
            // always written from a non-null field.
            return SubscribeEvent(
                userId = parcel.readInt(),
                eventId = parcel.readInt(),
                gender = parcel.readString(),
                firstName = parcel.readString(),
                lastName = parcel.readString(),
                birthday = parcel.readString(),
                postalCode = parcel.readString(),
                phoneNumber = parcel.readString(),
                chosenCountry = parcel.readString()!!,
                marketing = parcel.readInt() != 0,
                personalData = parcel.readInt() != 0,
                personalDataEndRide = parcel.readInt() != 0,
            )
        }

        override fun newArray(size: Int): Array<SubscribeEvent?> {
            return arrayOfNulls(size)
        }
    }
}

/*
 * Carries a challenge's kind, its length in days and its optional objective text between Android
 * components as a Parcelable; the no-argument constructor gives a seven-day distance challenge.
 */
package com.jalrilia.profile.activities.objectif

import android.os.Parcel
import android.os.Parcelable
import app.challenge.ui.ChallengeItemUi

data class BraleLioInput(
    val type: ChallengeItemUi,
    val numberOfDays: Int,
    val objectiveValue: String?
) : Parcelable {
    constructor() : this(ChallengeItemUi.DISTANCE, 7, null)

    override fun writeToParcel(out: Parcel, flags: Int) {
        with(out) {
            // Fields are written in this order and createFromParcel reads them back in the same
            // order; the enum travels by name, so valueOf throws on a name it does not know.
            writeString(type.name)
            writeInt(numberOfDays)
            writeString(objectiveValue)
        }
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<BraleLioInput> {
        override fun createFromParcel(parcel: Parcel): BraleLioInput {
            return parcel.run {
                BraleLioInput(
                    ChallengeItemUi.valueOf(readString()!!),
                    readInt(),
                    readString()
                )
            }
        }

        override fun newArray(size: Int): Array<BraleLioInput?> {
            return arrayOfNulls(size)
        }
    }
}

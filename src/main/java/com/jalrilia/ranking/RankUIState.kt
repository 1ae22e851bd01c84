/*
 * Holds a ranking entry in the form the screen uses and writes it into an Android Parcel. Each
 * nullable field is written as a 0 or 1 flag, followed by its value only after a 1. completion,
 * rankValue and activityDate are always written. createFromParcel uses named arguments but keeps
 * the order of writing, because Parcel reads are sequential.
 */
package com.jalrilia.ranking

import android.os.Parcel
import android.os.Parcelable
import com.jalrilia.training.user.UserObject

data class RankUIState(
    val activityId: Int? = null,
    val completion: Int = 0,
    val rankValue: Double,
    val activityDate: Long = 0,
    val equipment: Equipment? = null,
    val rank: Int?,
    val user: UserObject? = null
    ) : Parcelable{
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.apply {
            // activityId is nullable here, unlike in RankObject, so it leads the parcel with its
            // own flag. A null id writes just 0.
            activityId?.let {
                writeInt(1)
                writeInt(it)
            } ?: writeInt(0)

            writeInt(completion)
            writeDouble(rankValue)
            writeLong(activityDate)
            equipment?.let {
                writeInt(1)
                it.writeToParcel(parcel,flags)
            }?: writeInt(0)

            rank?.let {
                writeInt(1)
                writeInt(it)
            }?: writeInt(0)

            user?.let {
                writeInt(1)
                it.writeToParcel(parcel,flags)
            }?: writeInt(0)

        }
    }

    companion object CREATOR : Parcelable.Creator<RankUIState> {

        override fun createFromParcel(parcel: Parcel): RankUIState {
            return RankUIState(
              activityId = if (parcel.readInt() == 0) null
                else parcel.readInt(),
                completion = parcel.readInt(),
                rankValue = parcel.readDouble(),
                activityDate = parcel.readLong(),
                equipment =  if (parcel.readInt() == 0) null
                else Equipment.CREATOR.createFromParcel(parcel),
                rank = if (parcel.readInt() == 0) null
                else parcel.readInt(),
                user = if (parcel.readInt() == 0) null
                else UserObject.CREATOR.createFromParcel(parcel)
                )
        }

        override fun newArray(size: Int): Array<RankUIState?> {
            return arrayOfNulls(size)
        }
    }


}

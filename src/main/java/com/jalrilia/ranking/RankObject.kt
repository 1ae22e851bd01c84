/*
 * Holds one ranking entry as Gson parses it from JSON, writes it into an Android Parcel, and
 * converts it into the RankUIState used for display. The parcel holds the activity id, time and
 * date first, then equipment, rank and user, each after a 0 or 1 presence flag. createFromParcel
 * reads these fields and flags in the same order, so a change to the order on either side breaks
 * every field after it.
 */
package com.jalrilia.ranking

import android.os.Parcel
import android.os.Parcelable
import com.jalrilia.training.user.UserObject
import com.google.gson.annotations.SerializedName

data class RankObject(

    @SerializedName("activity_id") private val activityId : Int ,
    @SerializedName("activity_time") private val activityTime : Double,
    @SerializedName("activity_date") private val activityDate: Long,
    @SerializedName("equipment") private val equipment: Equipment?,
    @SerializedName("rank") private val rank: Int?,
    @SerializedName("user") private var user: UserObject?

) : Parcelable{
    fun getActivityId(): Int = activityId

    override fun describeContents(): Int {
        return 0
    }

    /**
     * activityTime becomes rankValue, and completion keeps its default of 0 because this object
     * has no such field.
     */
    fun toUiState(): RankUIState{
       return RankUIState(
            activityId = activityId,
            rankValue = activityTime,
            activityDate = activityDate,
            equipment = equipment,
            rank = rank,
            user = user
        )
    }

    companion object CREATOR : Parcelable.Creator<RankObject> {
        override fun createFromParcel(parcel: Parcel): RankObject {
            return RankObject(
                parcel.readInt(),
                parcel.readDouble(),
                parcel.readLong(),
                if (parcel.readInt() == 0) null
                else Equipment.CREATOR.createFromParcel(parcel),
                if (parcel.readInt() == 0) null
                else parcel.readInt(),
                if (parcel.readInt() == 0) null
                else UserObject.CREATOR.createFromParcel(parcel)
            )
        }

        override fun newArray(size: Int): Array<RankObject?> {
            return arrayOfNulls(size)
        }
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.apply {
            writeInt(activityId)
            writeDouble(activityTime)
            writeLong(activityDate)
            equipment?.let {
                parcel.writeInt(1)
                it.writeToParcel(parcel,flags)
            } ?: writeInt(0)

            // rank is a nullable Int, so the flag is followed by the value itself and not by a
            // nested parcel.
            rank?.let {
                writeInt(1)
                writeInt(it)
            } ?: writeInt(0)

            user?.let {
                writeInt(1)
                it.writeToParcel(parcel,flags)
            } ?: writeInt(0)

        }
    }


}

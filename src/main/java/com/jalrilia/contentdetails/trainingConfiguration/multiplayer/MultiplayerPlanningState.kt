/*
 * A parcelable form state for planning a multiplayer session: the date and time, a reminder
 * toggle, who to invite, and the validation flags. EventMapper builds a state from an existing
 * MultiplayerEvent so the form can be pre-filled. writeToParcel and CREATOR write and read all
 * thirteen fields by hand, and they must stay in exactly the same order.
 */
package com.jalrilia.contentdetails.trainingConfiguration.multiplayer

import android.os.Parcel
import android.os.Parcelable
import com.jalrilia.api.helper.model.multiplayer.event.MultiplayerEvent
import java.util.Calendar
import java.util.Date
import kotlin.time.DurationUnit
import kotlin.time.toDuration

data class MultiplayerPlanningState(
    val sessionId: Int? = null,
    val useReminder: Boolean = false,
    val selectedDate: Long? = null,
    val is24Hour: Boolean = false,
    val selectedHour: Int? = null,
    val selectedMinute: Int? = null,
    val inviteAllMyFollowers: Boolean = false,
    val inviteAllMyCommunity: Boolean = false,
    val inviteAllMyFreeCommunity: Boolean = false,
    val invitedUserIds: List<Int> = emptyList(),
    val showDateError: Boolean = false,
    val showTimeError: Boolean = false,
    val allUsersSelected: Boolean = false
) : Parcelable {

    /**
     * Converts a server event into form state. is24Hour, showDateError, showTimeError and
     * allUsersSelected keep their defaults.
     */
    object EventMapper {
        fun fromEvent(event: MultiplayerEvent): MultiplayerPlanningState {
            val calendar = Calendar.getInstance().apply {
                // event.startTime is in seconds and is converted to milliseconds for Date. For
                // example, 1000 seconds becomes 1,000,000 ms. The Calendar uses the device's
                // default time zone.
                time = Date(event.startTime.toDuration(DurationUnit.SECONDS).inWholeMilliseconds)
            }

            // Each invite flag is true only when the event target's value equals the value of that
            // flag's type. The hour and minute are read in local time.
            return MultiplayerPlanningState(
                sessionId = event.id,
                useReminder = event.useReminder ?: false,
                // The date picker reads selectedDate as a UTC day, so it gets the local wall-clock
                // time as UTC millis.
                selectedDate = calendar.timeInMillis + calendar.timeZone.getOffset(calendar.timeInMillis),
                selectedHour = calendar.get(Calendar.HOUR_OF_DAY),
                selectedMinute = calendar.get(Calendar.MINUTE),
                inviteAllMyFollowers = event.target.value == MultiplayerEvent.Type.FOLLOWERS.value,
                inviteAllMyCommunity = event.target.value == MultiplayerEvent.Type.COMMUNITY.value,
                inviteAllMyFreeCommunity = event.target.value == MultiplayerEvent.Type.COMMUNITY_FREE.value,
                invitedUserIds = event.followers.map { it.id }
            )
        }
    }

    /**
     * Zero means the parcel carries no file descriptors.
     */
    override fun describeContents(): Int = 0

    /**
     * Each nullable field is written as a presence int, 1 or 0, and the value follows only when
     * the int is 1. Booleans are written as 1 or 0. If any write is reordered, createFromParcel
     * will read values into the wrong fields.
     */
    override fun writeToParcel(
        out: Parcel,
        flags: Int
    ) {
        // sessionId
        if (sessionId == null) {
            // Null writes only the marker, so no value slot follows it.
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(sessionId)
        }

        // useReminder
        out.writeInt(if (useReminder) 1 else 0)

        // selectedDate
        if (selectedDate != null) {
            out.writeInt(1)
            out.writeLong(selectedDate)
        } else {
            out.writeInt(0)
        }

        out.writeInt(if (is24Hour) 1 else 0)

        // selectedHour
        if (selectedHour == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(selectedHour)
        }

        // selectedMinute
        if (selectedMinute == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(selectedMinute)
        }

        out.writeInt(if (inviteAllMyFollowers) 1 else 0)
        out.writeInt(if (inviteAllMyCommunity) 1 else 0)
        out.writeInt(if (inviteAllMyFreeCommunity) 1 else 0)

        // invitedUserIds
        out.writeInt(invitedUserIds.size)
        // The list is written as its size followed by each id. For example, [4, 9] becomes 2, 4,
        // 9.
        for (id in invitedUserIds) {
            out.writeInt(id)
        }

        out.writeInt(if (showDateError) 1 else 0)
        out.writeInt(if (showTimeError) 1 else 0)
        out.writeInt(if (allUsersSelected) 1 else 0)
    }

    companion object {

        @JvmField
        val CREATOR = object : Parcelable.Creator<MultiplayerPlanningState> {
            override fun createFromParcel(parcel: Parcel): MultiplayerPlanningState {
                // The marker is read first, and the value is read only if the marker is nonzero.
                // This mirrors the write side.
                val sessionId = if (parcel.readInt() == 0) null else parcel.readInt()

                // Any nonzero int reads as true, not only 1.
                val useReminder = parcel.readInt() != 0

                val selectedDate = if (parcel.readInt() != 0) {
                    parcel.readLong()
                } else {
                    null
                }

                val is24Hour = parcel.readInt() != 0

                val selectedHour = if (parcel.readInt() == 0) null else parcel.readInt()
                val selectedMinute = if (parcel.readInt() == 0) null else parcel.readInt()

                val inviteAllMyFollowers = parcel.readInt() != 0
                val inviteAllMyCommunity = parcel.readInt() != 0
                val inviteAllMyFreeCommunity = parcel.readInt() != 0

                val size = parcel.readInt()
                // The size read from the parcel sets the list's capacity. A negative value would
                // make the ArrayList constructor throw.
                val invitedUserIds = ArrayList<Int>(size)
                repeat(size) {
                    invitedUserIds.add(parcel.readInt())
                }

                val showDateError = parcel.readInt() != 0
                val showTimeError = parcel.readInt() != 0
                val allUsersSelected = parcel.readInt() != 0

                return MultiplayerPlanningState(
                    sessionId = sessionId,
                    useReminder = useReminder,
                    selectedDate = selectedDate,
                    is24Hour = is24Hour,
                    selectedHour = selectedHour,
                    selectedMinute = selectedMinute,
                    inviteAllMyFollowers = inviteAllMyFollowers,
                    inviteAllMyCommunity = inviteAllMyCommunity,
                    inviteAllMyFreeCommunity = inviteAllMyFreeCommunity,
                    invitedUserIds = invitedUserIds,
                    showDateError = showDateError,
                    showTimeError = showTimeError,
                    allUsersSelected = allUsersSelected
                )
            }

            // Returns an array of nulls of the requested length, for the framework to fill.
            override fun newArray(size: Int): Array<MultiplayerPlanningState?> = arrayOfNulls(size)
        }
    }
}

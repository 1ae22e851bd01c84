/*
 * Holds a challenge event's display data and flattens it into an Android Parcel and back.
 * writeToParcel writes every field in constructor order, and CREATOR.createFromParcel reads them
 * in that same order, so the two must change together or later fields are read from the wrong
 * bytes. Enums travel as their constant names and are restored with valueOf, and booleans travel
 * as ints.
 */
package com.jalrilia.challenge

import android.os.Parcel
import android.os.Parcelable
import app.challenge.ui2.EventState
import com.jalrilia.ContentType
import com.jalrilia.training.JalriliaSport
import content.ContentBase

data class EventUIState(
    val id: Int,
    val sport: JalriliaSport,
    val startDate: Long,
    val endDate: Long,
    val eventMode: EventMode?,
    val eventType: EventType,
    val thumbnail: String,
    val logoUrl: String,
    val manufacturer: String?,
    val titleEvent: String,
    val isParticipated: Boolean,
    val eventCompletion: Float,
    val eventValue: Int,
    val objective: String?,
    val goal: String,
    val award: String,
    val rules: String,
    val totalParticipants: Int,
    val state: EventState,
    val hasFormOptIn: Boolean,
    val isFree: Boolean
) : ContentBase(sport, titleEvent, ContentType.EVENT), Parcelable {

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(id)
        // JalriliaSport writes its own fields inline, and its creator must read back exactly those.
        sport.writeToParcel(out, flags)
        out.writeLong(startDate)
        out.writeLong(endDate)
        // A leading int flag marks whether eventMode is present, and the reader reads the name
        // string only when the flag is nonzero; a null mode writes just 0.
        if (eventMode == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeString(eventMode.name)
        }
        out.writeString(eventType.name)
        out.writeString(thumbnail)
        out.writeString(logoUrl)
        // manufacturer and objective may be null and the reader keeps them nullable, while the
        // other strings are read back with !! and throw if null.
        out.writeString(manufacturer)
        out.writeString(titleEvent)
        // Booleans are stored as 1 or 0 and read back as nonzero checks.
        out.writeInt(if (isParticipated) 1 else 0)
        out.writeFloat(eventCompletion)
        out.writeInt(eventValue)
        out.writeString(objective)
        out.writeString(goal)
        out.writeString(award)
        out.writeString(rules)
        out.writeInt(totalParticipants)
        // The constant name is written so EventState.valueOf can restore it, and a name it does
        // not know throws IllegalArgumentException.
        out.writeString(state.name)
        out.writeInt(if (hasFormOptIn) 1 else 0)
        out.writeInt(if (isFree) 1 else 0)
    }

    /**
     * Returns 0 because no file descriptors are written.
     */
    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<EventUIState> {
        override fun createFromParcel(parcel: Parcel): EventUIState {
            // Arguments follow the constructor order, which matches the write order field by
            // field.
            return EventUIState(
                parcel.readInt(),
                JalriliaSport.CREATOR.createFromParcel(parcel),
                parcel.readLong(),
                parcel.readLong(),
                parcel.readInt().takeIf { it != 0 }?.let { EventMode.valueOf(parcel.readString()!!) },
                EventType.valueOf(parcel.readString()!!),
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString(),
                parcel.readString()!!,
                parcel.readInt() != 0,
                parcel.readFloat(),
                parcel.readInt(),
                parcel.readString(),
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readInt(),
                EventState.valueOf(parcel.readString()!!),
                parcel.readInt() != 0,
                parcel.readInt() != 0
            )
        }

        /**
         * Slots start null for the platform to fill when unmarshalling arrays.
         */
        override fun newArray(size: Int): Array<EventUIState?> {
            return arrayOfNulls(size)
        }
    }
}

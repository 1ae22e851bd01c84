/*
 * Holds one event record that Gson fills from the JSON keys named in each SerializedName, turns it
 * into an EventUIState for display, and carries it between Android components as a Parcelable.
 * writeToParcel and EventCreator.createFromParcel must handle the same fields in the same order
 * with the same types, because a parcel stores values without names. Each nullable enum is written
 * as a 0/1 presence flag followed by its constant name, and booleans are written as ints. The
 * companion's CREATOR is how the framework finds the creator when it rebuilds an Event.
 */
package com.jalrilia.event

import android.os.Parcel
import android.os.Parcelable
import com.jalrilia.challenge.EventMode
import com.jalrilia.challenge.EventType
import com.jalrilia.challenge.EventUIState
import com.jalrilia.training.JalriliaSport
import com.google.gson.annotations.SerializedName
import app.challenge.ui2.EventState

/**
 * Most fields are private, so other code reaches them only through toUiState. createFromParcel
 * passes arguments by position, so adding or reordering a parameter means changing both parcel
 * methods to match.
 */
data class Event(
    @SerializedName("id") val id: Int,
    @SerializedName("sport") val sport: String,
    @SerializedName("start_date") private val startDate: Long,
    @SerializedName("end_date") private val endDate: Long,
    @SerializedName("event_mod") private val eventMode: EventMode?,
    @SerializedName("event_type") private val eventType: EventType,
    @SerializedName("banner_url") val bannerUrl: String,
    @SerializedName("logo_url") val logoUrl: String,
    @SerializedName("manufacturer") private val manufacturer: String?,
    @SerializedName("title") val titleEvent: String,
    @SerializedName("is_subscribed") private val isSubscribed: Boolean,
    @SerializedName("event_completion") private val eventCompletion: Float,
    @SerializedName("event_value") private val eventValue: Int,
    @SerializedName("objective") private val objective: String?,
    @SerializedName("goal") private val goal: String,
    @SerializedName("award") private val award: String,
    @SerializedName("rules") private val rules: String,
    @SerializedName("total_participants") private val totalParticipants: Int,
    @SerializedName("state") private val state: EventState?,
    @SerializedName("has_form_opt_in") private val hasFormOptIn: Boolean,
    @SerializedName("is_free") private val isFree: Boolean
) : Parcelable{

    /**
     * A missing state is shown as ACTIVE. The raw sport string becomes a JalriliaSport here.
     */
    fun toUiState() = EventUIState(
        id = id,
        sport = JalriliaSport.fromString(sport),
        startDate = startDate,
        endDate = endDate,
        eventMode = eventMode,
        eventType = eventType,
        thumbnail = bannerUrl,
        logoUrl = logoUrl,
        manufacturer = manufacturer,
        titleEvent = titleEvent,
        isParticipated = isSubscribed,
        eventCompletion = eventCompletion,
        eventValue = eventValue,
        objective = objective,
        goal = goal,
        award = award,
        rules = rules,
        totalParticipants = totalParticipants,
        state = state ?: EventState.ACTIVE,
        hasFormOptIn = hasFormOptIn,
        isFree = isFree
    )

    /**
     * Parcels keep no field names, so the write order here must mirror the read order in
     * createFromParcel; reordering one side shifts every later read onto the wrong value.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(id)
        out.writeString(sport)
        out.writeLong(startDate)
        out.writeLong(endDate)
        // Nullable enums are preceded by a 0/1 presence flag
        if (eventMode == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            // The enum is stored by constant name, and valueOf on the reading side throws if that
            // name is not a constant of the enum.
            out.writeString(eventMode.name)
        }
        out.writeString(eventType.name)
        out.writeString(bannerUrl)
        out.writeString(logoUrl)
        // manufacturer may be null, and writeString accepts that; the reader uses plain readString
        // without !! for this field and objective, so null comes back as null.
        out.writeString(manufacturer)
        out.writeString(titleEvent)
        // The boolean becomes 1 or 0, and the reader turns it back with != 0, so 1 gives true.
        out.writeInt(if (isSubscribed) 1 else 0)
        out.writeFloat(eventCompletion)
        out.writeInt(eventValue)
        out.writeString(objective)
        out.writeString(goal)
        out.writeString(award)
        out.writeString(rules)
        out.writeInt(totalParticipants)
        if (state == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeString(state.name)
        }
        out.writeInt(if (hasFormOptIn) 1 else 0)
        out.writeInt(if (isFree) 1 else 0)
    }

    override fun describeContents() = 0

    /**
     * Each readString()!! matches a non-null constructor parameter, so a parcel in a different
     * layout fails with a NullPointerException or a valueOf exception instead of building a wrong
     * Event.
     */
    class EventCreator : Parcelable.Creator<Event> {
        override fun createFromParcel(parcel: Parcel) = Event(
            parcel.readInt(),
            parcel.readString()!!,
            parcel.readLong(),
            parcel.readLong(),
            if (parcel.readInt() == 0) null else EventMode.valueOf(parcel.readString()!!),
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
            if (parcel.readInt() == 0) null else EventState.valueOf(parcel.readString()!!),
            parcel.readInt() != 0,
            parcel.readInt() != 0
        )

        /**
         * The array entries start as null, which is what Parcelable.Creator.newArray is expected
         * to return.
         */
        override fun newArray(size: Int) = arrayOfNulls<Event?>(size)
    }

    companion object {
        /**
         * JvmField exposes CREATOR as a static field, which is where Android's Parcelable
         * machinery looks for it.
         */
        @JvmField val CREATOR: Parcelable.Creator<Event> = EventCreator()
    }

}

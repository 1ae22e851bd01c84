/*
 * Records when trial-related screens and notifications were last shown, plus a list of displayed
 * events. The class exposes these through the EventSchedule getters and parcels them in a fixed
 * order: three dates, then the event list. The dates can be null and the list defaults to empty.
 */
package com.jalrilia.api.helper.model.me

import android.os.Parcel
import android.os.Parcelable
import app.EventSchedule
import com.jalrilia.advertisement.AllEventDisplay
import com.google.gson.annotations.SerializedName
import advertisement.ParcelListWriter
import java.util.Date

data class DeviceSettings(
    @SerializedName("trialStartLastDisplayedDate")
    var trialStartLastDisplayedDate: Date? = null,

    @SerializedName("endOfTrialNotificationLastDisplayedDate")
    var endOfTrialNotificationLastDisplayedDate: Date? = null,

    @SerializedName("endOfTrialScreenLastDisplayedDate")
    var endOfTrialScreenLastDisplayedDate: Date? = null,

    @SerializedName("allEventDisplayedDate")
    var allEventDisplayedDate: List<AllEventDisplay> = listOf(),
) : Parcelable, EventSchedule {
    /**
     * The getters map fields by position, not by matching name: the end date is the notification
     * date and the reminder date is the screen date.
     */
    override fun getStartDate(): Date? = trialStartLastDisplayedDate

    override fun getEndDate(): Date? = endOfTrialNotificationLastDisplayedDate

    override fun getEvents(): List<AllEventDisplay> = allEventDisplayedDate

    override fun getReminderDate(): Date? = endOfTrialScreenLastDisplayedDate

    override fun writeToParcel(out: Parcel, flags: Int) {
        // Each Date goes through Java serialization, which accepts null, so an unset date comes
        // back as null after the cast in createFromParcel.
        out.writeSerializable(trialStartLastDisplayedDate)
        out.writeSerializable(endOfTrialNotificationLastDisplayedDate)
        out.writeSerializable(endOfTrialScreenLastDisplayedDate)
        // writes the list size, then each item
        ParcelListWriter
            .write(this.allEventDisplayedDate, out)
            .forEach {
                // Each event is written as a nested Parcelable, so the reader restores it with a
                // class loader.
                out.writeParcelable(it, flags)
            }
    }

    override fun describeContents(): Int = 0

    class DeviceSettingsCreator: Parcelable.Creator<DeviceSettings> {
        override fun createFromParcel(parcel: Parcel): DeviceSettings {
            // The three dates are read in the same order they were written. The cast to Date? lets
            // a serialized null pass through.
            val trialStartLastDisplayedDate = parcel.readSerializable() as Date?
            val endOfTrialNotificationLastDisplayedDate = parcel.readSerializable() as Date?
            val endOfTrialScreenLastDisplayedDate = parcel.readSerializable() as Date?

            val size = parcel.readInt()
            // MutableList(size) calls the lambda once per index in order. With a size of 0 it
            // reads nothing and yields an empty list, and the unchecked cast drops the nullable
            // element type that readParcelable returns.
            @Suppress("UNCHECKED_CAST")
            val allEventDisplayedDate = MutableList(size) {
                parcel.readParcelable<AllEventDisplay>(
                    DeviceSettings::class.java.classLoader
                )
            } as List<AllEventDisplay>

            return DeviceSettings(
                trialStartLastDisplayedDate,
                endOfTrialNotificationLastDisplayedDate,
                endOfTrialScreenLastDisplayedDate,
                allEventDisplayedDate
            )
        }

        override fun newArray(size: Int): Array<DeviceSettings?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField val CREATOR: Parcelable.Creator<DeviceSettings> = DeviceSettingsCreator()
    }
}

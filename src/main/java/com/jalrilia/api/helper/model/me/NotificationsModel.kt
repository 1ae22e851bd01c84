/*
 * Groups the email and mobile notification switches, the per-event toggles, an ask_for_permission
 * flag and the Long dateLastLater, with defaults of true or 0, and moves them through an Android
 * Parcel. The nested NotificationsSettingsState is written between the two leading flags and
 * askPermission, so its six ints sit in the middle of this object's stream.
 */
package com.jalrilia.api.helper.model.me

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class NotificationsModel(
        @SerializedName("email_notifications")
        var emailNotifications: Boolean = true,
        @SerializedName("mobile_notifications")
        var mobileNotifications: Boolean = true,
        @SerializedName("notifications")
        var listNotifications: NotificationsSettingsState = NotificationsSettingsState(),
        @SerializedName("ask_for_permission")
        var askPermission : Boolean = true,
        @SerializedName("date_later_reminder")
        var dateLastLater : Long = 0L
) : Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<NotificationsModel> = object : Parcelable.Creator<NotificationsModel> {
            override fun createFromParcel(parcel: Parcel): NotificationsModel {
                // Reads must follow writeToParcel exactly: two ints, the nested state's six ints,
                // one int, then a long. Reading the long as an int would shift every later read.
                return NotificationsModel(
                        parcel.readInt() != 0,
                        parcel.readInt() != 0,
                        NotificationsSettingsState.CREATOR.createFromParcel(parcel),
                        parcel.readInt() != 0,
                        parcel.readLong()
                )
            }

            override fun newArray(size: Int): Array<NotificationsModel?> {
                return arrayOfNulls(size)
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(if (emailNotifications) 1 else 0)
        out.writeInt(if (mobileNotifications) 1 else 0)
        listNotifications.writeToParcel(out, flags)
        out.writeInt(if (askPermission) 1 else 0)
        out.writeLong(dateLastLater)
    }
}

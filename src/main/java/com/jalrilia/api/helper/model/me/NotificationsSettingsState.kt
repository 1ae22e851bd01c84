/*
 * Holds six per-event notification toggles, one per JSON key such as follow or like_video, each
 * defaulting to true, and writes them to an Android Parcel as six 0/1 ints. The object has no
 * marker or length of its own in the stream, so a containing model such as NotificationsModel
 * relies on it reading and writing exactly six ints.
 */
package com.jalrilia.api.helper.model.me

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class NotificationsSettingsState(
    @SerializedName("follow")
    var someoneFollowMe: Boolean = true,
    @SerializedName("new_video")
    var someonePublishedVideo: Boolean = true,
    @SerializedName("comment_video")
    var someoneCommentMyVideo: Boolean = true,
    @SerializedName("comment_playlist")
    var someoneCommentMyPlaylist: Boolean = true,
    @SerializedName("like_video")
    var someoneLikeMyVideo: Boolean = true,
    @SerializedName("join_multi")
    var someoneInviteMeInMultiplayers: Boolean = true
) : Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<NotificationsSettingsState> =
            object : Parcelable.Creator<NotificationsSettingsState> {
                override fun createFromParcel(parcel: Parcel): NotificationsSettingsState {
                    // Each non-zero int becomes true in constructor order, so a parcel holding
                    // 1,0,1,1,1,1 yields every toggle on except someonePublishedVideo.
                    return NotificationsSettingsState(
                        parcel.readInt() != 0,
                        parcel.readInt() != 0,
                        parcel.readInt() != 0,
                        parcel.readInt() != 0,
                        parcel.readInt() != 0,
                        parcel.readInt() != 0
                    )
                }

                override fun newArray(size: Int): Array<NotificationsSettingsState?> {
                    return arrayOfNulls(size)
                }
            }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        // Keep this order aligned with createFromParcel, because both sides map ints to fields
        // only by position.
        out.writeInt(if (someoneFollowMe) 1 else 0)
        out.writeInt(if (someonePublishedVideo) 1 else 0)
        out.writeInt(if (someoneCommentMyVideo) 1 else 0)
        out.writeInt(if (someoneCommentMyPlaylist) 1 else 0)
        out.writeInt(if (someoneLikeMyVideo) 1 else 0)
        out.writeInt(if (someoneInviteMeInMultiplayers) 1 else 0)
    }
}

/*
 * Carries one playlist from the backend's JSON, where Gson fills each field by its serialized name
 * and an absent field keeps its default, and passes it between Android components as a Parcelable.
 * writeToParcel and CREATOR.createFromParcel must keep the same field order, because the parcel
 * stores values without names.
 */
package com.jalrilia.playlist

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.jalrilia.JalriliaContentStatus
import com.jalrilia.training.user.UserObject

/** A playlist as the backend gives it: its videos' totals, its author and its pictures. */
data class PlaylistObject(
    @SerializedName("id") val id: Int = 0,
    @SerializedName("name") val name: String = "",
    @SerializedName("description") val description: String? = null,
    @SerializedName("images") val images: Images = Images(),
    @SerializedName("videos_count") val videosCount: Int = 0,
    @SerializedName("author") val author: UserObject = UserObject(),
    @SerializedName("is_favorite") val isFavorite: Boolean = false,
    @SerializedName("distance") val distance: Int = 0,
    @SerializedName("duration") val duration: Int = 0,
    @SerializedName("completion_percent") val completionPercent: Int = 0,
    @SerializedName("status") val status: JalriliaContentStatus? = JalriliaContentStatus.PUBLIC,
    @SerializedName("is_unlocked") var unlocked: Boolean = false,
    @SerializedName("has_liked") val hasLiked: Boolean = false
) : Parcelable {

    /**
     * Reads the mutable unlocked flag, so it follows any later change to it.
     */
    val isUnlocked: Boolean get() = unlocked

    /** The playlist's picture in its sizes. */
    data class Images(
        @SerializedName("small") val small: String? = null,
        @SerializedName("large") val large: String? = null
    ) {
        /**
         * Function forms of the two properties; each returns the same possibly null string.
         */
        fun small(): String? = small

        fun large(): String? = large
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeString(name)
        parcel.writeString(description)
        // Images goes into the parcel as two plain strings, small then large, not as a nested
        // object.
        parcel.writeString(images.small)
        parcel.writeString(images.large)
        parcel.writeInt(videosCount)
        // The author writes its fields inline at this point, and createFromParcel reads them back
        // in the same place with UserObject's own creator.
        author.writeToParcel(parcel, flags)
        // Booleans are stored as 1 or 0, and any nonzero value reads back as true.
        parcel.writeInt(if (isFavorite) 1 else 0)
        parcel.writeInt(distance)
        parcel.writeInt(duration)
        parcel.writeInt(completionPercent)
        // Status is stored by enum name. A null status writes a null string, which reads back as
        // null, and a name that JalriliaContentStatus does not have makes valueOf throw.
        parcel.writeString(status?.name)
        parcel.writeInt(if (unlocked) 1 else 0)
        parcel.writeInt(if (hasLiked) 1 else 0)
    }

    companion object CREATOR : Parcelable.Creator<PlaylistObject> {
        override fun createFromParcel(parcel: Parcel): PlaylistObject = PlaylistObject(
            id = parcel.readInt(),
            name = parcel.readString()!!,
            description = parcel.readString(),
            images = Images(parcel.readString(), parcel.readString()),
            videosCount = parcel.readInt(),
            author = UserObject.CREATOR.createFromParcel(parcel),
            isFavorite = parcel.readInt() != 0,
            distance = parcel.readInt(),
            duration = parcel.readInt(),
            completionPercent = parcel.readInt(),
            status = parcel.readString()?.let { JalriliaContentStatus.valueOf(it) },
            unlocked = parcel.readInt() != 0,
            hasLiked = parcel.readInt() != 0
        )

        override fun newArray(size: Int): Array<PlaylistObject?> = arrayOfNulls(size)
    }
}

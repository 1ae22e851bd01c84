/*
 * Holds the display data of one multiplayer event and moves it between Android components through
 * a Parcel. UiStateFactory.fromEvent builds it from a MultiplayerEvent, taking most values from
 * the event's video. writeToParcel and MultiplayerEventParcelCreator.createFromParcel write and
 * read all seventeen properties in one fixed order, so a change to either must be made to both.
 * statusForStartTime maps a start time in seconds to an event status using the current clock.
 * hashCode covers the same properties that the data class's generated equals compares.
 */
package com.jalrilia.challenge.shared

import events.FilterEvent
import app.metrics.HasDistance
import app.metrics.HasDuration
import app.metrics.HasElevation
import logging.AppLogger
import android.os.Parcel
import android.os.Parcelable
import com.jalrilia.ContentType
import com.jalrilia.api.helper.model.multiplayer.event.MultiplayerEvent
import com.jalrilia.common.Country
import com.jalrilia.common.HasAvatar
import com.jalrilia.training.JalriliaSport
import com.jalrilia.training.user.UserObject

/**
 * The last three properties are overrides that satisfy HasDuration, HasDistance and HasElevation.
 */
data class MultiplayerEventUiState(
    val id: Int,
    val videoId: Int,
    val roomId: String?,
    val thumbnail: String,
    val elevationImage: String?,
    val startTime: Long,
    val author: HasAvatar,
    val title: String,
    val startCountry: Country?,
    val status: MultiplayerEvent.Status,
    val sport: JalriliaSport,
    val contentType: ContentType,
    val videoIsFree: Boolean,
    val followers: List<UserObject>,
    override val duration: Int,
    override val distance: Int,
    override val elevation: Float,
) : FilterEvent(), HasDistance, HasDuration, HasElevation, Parcelable {

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<MultiplayerEventUiState> = MultiplayerEventParcelCreator()
    }

    class MultiplayerEventParcelCreator : Parcelable.Creator<MultiplayerEventUiState> {
        /**
         * The suppressed warning is for the cast of the read follower list to List<UserObject> at
         * the end.
         */
        @Suppress("UNCHECKED_CAST")
        override fun createFromParcel(parcel: Parcel): MultiplayerEventUiState {

            // Reads must follow writeToParcel's order exactly, because a read out of order would
            // take the following bytes as the wrong values.
            val id = parcel.readInt()
            val videoId = parcel.readInt()
            val roomId = parcel.readString()
            // Non-null properties are asserted with !!, so a parcel holding null at that position
            // throws NullPointerException.
            val thumbnail = parcel.readString()!!
            val maxElevation = parcel.readString()
            val startTimestamp = parcel.readLong()
            val author = parcel.readParcelable<HasAvatar>(MultiplayerEventUiState::class.java.classLoader)!!
            val title = parcel.readString()!!
            val startCountry = parcel.readParcelable<Country>(MultiplayerEventUiState::class.java.classLoader)
            val statusString = parcel.readString()!!
            // status travels as its enum name, and valueOf throws IllegalArgumentException for a
            // name the enum does not have.
            val status = MultiplayerEvent.Status.valueOf(statusString)
            val sport = parcel.readParcelable<JalriliaSport>(MultiplayerEventUiState::class.java.classLoader)!!
            val resolution = parcel.readParcelable<ContentType>(MultiplayerEventUiState::class.java.classLoader)!!
            // Any non-zero int reads as true, which matches the 1 or 0 written for videoIsFree.
            val isRecommended = parcel.readInt() != 0
            // This count was written just before the follower entries; it sizes the list and
            // bounds the loop, and zero gives an empty list.
            val followersSize = parcel.readInt()
            // Entries are taken as read, without a null check
            val followers = ArrayList<UserObject?>(followersSize)
            for (i in 0 until followersSize) {
                val user = parcel.readParcelable<UserObject>(MultiplayerEventUiState::class.java.classLoader)
                followers += user
            }
            val duration = parcel.readInt()
            val distance = parcel.readInt()
            val elevation = parcel.readFloat()
            return MultiplayerEventUiState(id =
                id,
                videoId = videoId,
                roomId = roomId,
                thumbnail = thumbnail,
                elevationImage = maxElevation,
                startTime = startTimestamp,
                author = author,
                title = title,
                startCountry = startCountry,
                status = status,
                sport = sport,
                contentType = resolution,
                videoIsFree = isRecommended,
                followers = followers as List<UserObject>,
                duration = duration,
                distance = distance,
                elevation = elevation,
            )
        }

        override fun newArray(size: Int): Array<out MultiplayerEventUiState?> {
            // The creator contract asks for an array of the requested length; the array holds
            // nulls until the caller fills it.
            return arrayOfNulls(size)
        }
    }

    object UiStateFactory {

        fun fromEvent(event: MultiplayerEvent): MultiplayerEventUiState {
            // The tag is set on the shared logger before this call logs the event.
            AppLogger.logger.setTag("MultiplayerEventUiState")
            AppLogger.logger.log("The deserialized object is $event")

            // Most values come from event.video. contentType is SCENIC for every event, and sport
            // is parsed from the event's sport string.
            return MultiplayerEventUiState(
                id = event.id,
                videoId = event.video.videoId,
                roomId = event.roomId,
                thumbnail = event.video.thumbnailLarge,
                elevationImage = event.video.elevationImageUrl,
                startTime = event.startTime,
                author = event.author,
                title = event.video.name,
                startCountry = event.video.countryStart,
                status = event.status,
                videoIsFree = event.videoIsFree,
                duration = event.video.duration,
                distance = event.video.distance,
                elevation = event.video.elevationAscent,
                sport = JalriliaSport.fromString(event.sport),
                contentType = ContentType.SCENIC,
                followers = event.followers
            )
        }

        /**
         * startTime is in seconds and is multiplied by 1000 to compare with the clock in
         * milliseconds; the window is 15 minutes, which is 900,000 ms.
         */
        fun statusForStartTime(startTime: Long): MultiplayerEvent.Status {
            val diff15Minutes = 15 * 60 * 1000
            val differenceInMillis = startTime * 1000 - System.currentTimeMillis()


            // A start 0 to just under 15 minutes ago is IN_PROGRESS; for example, a start 5
            // minutes ago gives an elapsed 300,000 ms, which is inside [0, 900,000).
            return if (System.currentTimeMillis() - (startTime * 1000) in 0 until diff15Minutes) {
                MultiplayerEvent.Status.IN_PROGRESS
            } else if (differenceInMillis in 0 until diff15Minutes) {
                // Reached when the start is 0 to just under 15 minutes ahead; for example, 10
                // minutes ahead gives 600,000 ms.
                MultiplayerEvent.Status.IN_LOBBY
            } else {
                // A start more than 15 minutes ago is DONE: 20 minutes ago gives 1,200,000 −
                // 900,000 > 0. A start further ahead, such as one hour, falls through to
                // SCHEDULED.
                if (System.currentTimeMillis() - (startTime * 1000) - diff15Minutes > 0) {
                    MultiplayerEvent.Status.DONE
                } else {
                    MultiplayerEvent.Status.SCHEDULED
                }
            }
        }
    }

    /**
     * No file descriptors are written, so no content flags are reported.
     */
    override fun describeContents(): Int = 0

    /**
     * Writes in the exact order createFromParcel reads; the nullable strings and parcelables may
     * be written as null.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(id)
        dest.writeInt(videoId)
        dest.writeString(roomId)
        dest.writeString(thumbnail)
        dest.writeString(this.elevationImage)
        dest.writeLong(startTime)
        dest.writeParcelable(author, flags)
        dest.writeString(title)
        dest.writeParcelable(startCountry, flags)
        dest.writeString(status.name)
        dest.writeParcelable(sport, flags)
        dest.writeParcelable(contentType, flags)
        // The Boolean is stored as the int 1 or 0.
        dest.writeInt((if (videoIsFree) 1 else 0))
        // The size goes first so that the reader knows how many follower entries follow.
        dest.writeInt(followers.size)
        followers.forEach { dest.writeParcelable(it, flags) }
        dest.writeInt(duration)
        dest.writeInt(distance)
        dest.writeFloat(elevation)
    }

    /**
     * Folds all seventeen properties with the multiplier 31, starting from id; a null value adds
     * 0, so instances that the generated equals finds equal hash alike.
     */
    override fun hashCode(): Int {
        var result = id
        result = 31 * result + videoId
        result = 31 * result + (roomId?.hashCode() ?: 0)
        result = 31 * result + thumbnail.hashCode()
        result = 31 * result + (elevationImage?.hashCode() ?: 0)
        result = 31 * result + startTime.hashCode()
        result = 31 * result + author.hashCode()
        result = 31 * result + title.hashCode()
        result = 31 * result + (startCountry?.hashCode() ?: 0)
        result = 31 * result + status.hashCode()
        result = 31 * result + sport.hashCode()
        result = 31 * result + contentType.hashCode()
        result = 31 * result + videoIsFree.hashCode()
        result = 31 * result + followers.hashCode()
        result = 31 * result + duration
        result = 31 * result + distance
        result = 31 * result + elevation.hashCode()
        return result
    }
}

package com.jalrilia.api.helper.model.multiplayer.event

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.jalrilia.ContentType
import com.jalrilia.common.Author
import com.jalrilia.common.ui.TrainingState
import com.jalrilia.training.JalriliaSport
import com.jalrilia.training.user.UserObject
import com.jalrilia.trainingapps.helper.activity.play.AgoraEngineWrapper
import kotlinx.parcelize.Parcelize
import java.util.Date

/**
 * A group ride (multiplayer event) as the backend's multiplayers endpoints return it: a scenic
 * [video] ridden together from [startTime] (seconds), in the audio room [roomId], open to the
 * users that [target] names.
 */
@Parcelize
data class MultiplayerEvent(
    @SerializedName("id")
    val id: Int,
    @SerializedName("room_id")
    val roomId: String?,
    @SerializedName("start_time")
    val startTime: Long,
    @SerializedName("status")
    val status: Status,
    @SerializedName("type")
    val target: Type,
    @SerializedName("sport")
    val sport: String?,
    @SerializedName("video")
    val video: Video,
    @SerializedName("author")
    val author: Author,
    @SerializedName("video_is_free")
    val videoIsFree: Boolean,
    @SerializedName("participants")
    val followers: List<UserObject>,
    @SerializedName("use_reminder")
    val useReminder: Boolean?,
    /** The user's suspended activity in this event, which a new start carries on; none when absent. */
    @SerializedName("resumable_activity")
    val resumableActivity: AgoraEngineWrapper.ResumedActivity? = null,
) : Parcelable {

    val startDate: Date
        get() = Date(startTime * 1000)

    /** Voice chat runs in the event's room, for the events of a user's own circle. */
    fun isAudioAvailable(): Boolean =
        roomId != null && target != Type.COMMUNITY && target != Type.COMMUNITY_FREE

    /** The lobby closes at the start time: what is left of it, never below zero. */
    fun getTimeLeftInLobbyInMillisecond(): Long =
        (startTime * 1000 - System.currentTimeMillis()).coerceAtLeast(0)

    /** The event's video as a scenic training. */
    fun toTrainingState(video: Video): TrainingState = TrainingState(
        id = video.id,
        videoId = video.videoId,
        hashId = video.hashId,
        sport = JalriliaSport.fromString(sport ?: video.sport),
        title = video.name,
        contentType = ContentType.SCENIC,
        thumbnail = video.thumbnails.large,
        duration = video.duration,
        distance = video.distance,
        author = null,
        country = video.countryStart,
        lang = video.nativeLang,
        elevation = video.elevationAscent,
        difficultyLevel = video.difficulty,
        chartUrl = video.elevationImageUrl,
        likesCount = video.likesCount,
        description = video.description,
        status = video.status,
    )

    enum class Status {
        @SerializedName("scheduled") SCHEDULED,
        @SerializedName("in_lobby") IN_LOBBY,
        @SerializedName("in_progress") IN_PROGRESS,
        @SerializedName("done") DONE,
        @SerializedName("cancelled") CANCELLED,
    }

    /** Who an event is open to; [value] is the API's name for it. */
    enum class Type(val value: String) {
        @SerializedName("community") COMMUNITY("community"),
        @SerializedName("community_free") COMMUNITY_FREE("community_free"),
        @SerializedName("followers") FOLLOWERS("followers"),
        @SerializedName("specific_followers") SPECIFIC_FOLLOWERS("specific_followers"),
        @SerializedName("self") SELF("self"),
    }

    /** [Type] under the name the player's callers use. */
    typealias Target = Type

    /** A filter on the athletes of the listed events; [value] is the API's name for it. */
    enum class AthleteFilter(val value: String)
}

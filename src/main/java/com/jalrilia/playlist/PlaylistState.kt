/*
 * Holds a playlist's displayable fields as a parcelable value, built either from defaults or from
 * a PlaylistObject, and converts it into a FavoriteState keyed by its id and the PLAYLIST content
 * type.
 */
package com.jalrilia.playlist

import android.os.Parcelable
import com.jalrilia.ContentType
import com.jalrilia.JalriliaContentStatus
import com.jalrilia.common.ui.TrainingState
import com.jalrilia.favorite.FavoriteState
import com.jalrilia.training.user.UserObject
import events.FilterEvent
import kotlinx.parcelize.Parcelize

/**
 * Defaults describe a playlist not yet loaded: id -1, empty title and description, zero counts and
 * PUBLIC status; videos and isLiked are never set by the PlaylistObject constructor, so they stay
 * empty and false unless set with copy.
 */
@Parcelize
data class PlaylistState(
    val id: Int = -1,
    val title: String = "",
    val thumbnailSmall: String? = "",
    val thumbnailLarge: String? = "",
    val numberVideo: Int = 0,
    val author: UserObject = UserObject(),
    val isFavorite: Boolean = false,
    val totalDistanceInMeter: Int = 0,
    val totalDurationInSecond: Int = 0,
    val description: String = "",
        val completionPercent: Float = 0f,
    val status: JalriliaContentStatus = JalriliaContentStatus.PUBLIC,
    val isUnlocked: Boolean = false,
    /** The playlist's videos, once loaded with it (the summary's list). */
    val videos: List<TrainingState> = emptyList(),
    val isLiked: Boolean = false,
) : FilterEvent(), Parcelable {

    /** The playlist's videos that the summary lists. */
    fun trainings(): List<TrainingState> = videos

    /** The total duration, in seconds. */
    val duration: Int get() = totalDurationInSecond

    /** The total distance, in meters. */
    val distance: Int get() = totalDistanceInMeter

    /**
     * A null description becomes an empty string and a null status becomes PUBLIC, and
     * completionPercent is converted to Float.
     */
    constructor(playlist: PlaylistObject) : this(
        id = playlist.id,
        title = playlist.name,
        thumbnailSmall = playlist.images.small(),
        thumbnailLarge = playlist.images.large(),
        numberVideo = playlist.videosCount,
        author = playlist.author,
        isFavorite = playlist.isFavorite,
        totalDistanceInMeter = playlist.distance,
        totalDurationInSecond = playlist.duration,
        description = playlist.description ?: "",
        status = playlist.status ?: JalriliaContentStatus.PUBLIC,
        isUnlocked = playlist.isUnlocked,
        completionPercent = playlist.completionPercent.toFloat()
    )

    /**
     * Only id and isFavorite carry over; for example, id 7 with isFavorite true gives
     * FavoriteState(7, PLAYLIST, true).
     */
    fun asFavoriteState() = FavoriteState(
        contentId = id,
        contentType = ContentType.PLAYLIST,
        isFavorite = isFavorite
    )
}

/*
 * Immutable value holding a playlist's id, texts, thumbnails, author, counts and totals; every
 * property has a default, so PlaylistNavArgs() needs no arguments.
 */
package app.playlist.ui

import com.jalrilia.training.user.UserObject

data class PlaylistNavArgs(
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
)

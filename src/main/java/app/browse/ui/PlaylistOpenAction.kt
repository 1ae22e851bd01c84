/*
 * Opens the playlist screen for the playlist described by a PlaylistState. Each call copies ten
 * fields into PlaylistNavArgs, builds the route with PlaylistScreenDestination and navigates.
 * PlaylistSectionItem remembers one instance per navigator and gives it to showPlaylistsSection as
 * the open-list callback.
 */
package app.browse.ui

import app.navigation.screens.PlaylistScreenDestination
import app.playlist.ui.PlaylistNavArgs
import com.jalrilia.playlist.PlaylistState
import navigation.NavigationController

/** Opens the playlist screen for the item represented by [state]. */
internal class PlaylistOpenAction(
    private val navigator: NavigationController
) : (PlaylistState) -> Unit {
    override fun invoke(state: PlaylistState) {
        // Named arguments bind each value to its parameter by name, so the mapping stays correct
        // even if PlaylistNavArgs reorders its parameters.
        val route = PlaylistScreenDestination.createRoute(
            PlaylistNavArgs(
                id = state.id,
                title = state.title,
                thumbnailSmall = state.thumbnailSmall,
                thumbnailLarge = state.thumbnailLarge,
                numberVideo = state.numberVideo,
                author = state.author,
                isFavorite = state.isFavorite,
                totalDistanceInMeter = state.totalDistanceInMeter,
                totalDurationInSecond = state.totalDurationInSecond,
                description = state.description,
            )
        )
        navigator.navigateTo(route)
    }
}

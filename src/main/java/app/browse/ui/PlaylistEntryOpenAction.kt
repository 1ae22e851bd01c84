/*
 * Opens the playlist screen for a tapped playlist entry. Each call builds PlaylistNavArgs from the
 * ten named fields of the given PlaylistState, id through description, turns them into a route
 * with PlaylistScreenDestination and navigates there.
 */
package app.browse.ui

import app.navigation.screens.PlaylistScreenDestination
import app.playlist.ui.PlaylistNavArgs
import com.jalrilia.playlist.PlaylistState
import navigation.NavigationController

internal class PlaylistEntryOpenAction(
    private val navigator: NavigationController
) : (PlaylistState) -> Unit {
    override fun invoke(state: PlaylistState) {
        // The destination gets only what is copied into PlaylistNavArgs here, so a value the
        // playlist screen needs must be added to both the args and this call.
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
                description = state.description
            )
        )
        navigator.navigateTo(route)
    }
}

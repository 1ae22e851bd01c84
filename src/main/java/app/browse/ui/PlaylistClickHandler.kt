/*
 * Callback that turns a clicked playlist into a details route and navigates to it.
 */
package app.browse.ui

import app.navigation.screens.PlaylistDetailsDestination
import com.jalrilia.playlist.PlaylistState
import navigation.NavigationController

/**
 * Navigates to the details of the selected playlist.
 */
internal class PlaylistClickHandler(
    private val navigator: NavigationController,
) : Function1<PlaylistState, Unit> {
    override fun invoke(playlist: PlaylistState) {
        // The route takes the playlist and its id, and the last argument is fixed to false for
        // every click from here.
        val route = PlaylistDetailsDestination.createRoute(playlist, playlist.id, false)
        navigator.navigateTo(route)
    }
}

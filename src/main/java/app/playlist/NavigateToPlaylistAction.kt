/*
 * Navigates to the playlist details screen for the held playlist when invoked, building the route
 * from its id with a null first argument and false.
 */
package app.playlist

import com.jalrilia.playlist.PlaylistState
import navigation.NavigatorT
import app.navigation.screens.PlaylistDetailsDestination

// Shared navigation decision for playlist items
class NavigateToPlaylistAction(
    private val navigator: NavigatorT,
    private val playlistState: PlaylistState
) : () -> Unit {

    override operator fun invoke() {
        val request = PlaylistDetailsDestination.createRoute(null, playlistState.id, false)
        navigator.navigate(request)
    }
}

/*
 * Opens playlist details for the PlaylistState it receives. The route is made from the whole
 * state, its id and false, then passed to the navigator.
 */
package app.content.actions

import app.navigation.screens.PlaylistDetailsDestination
import com.jalrilia.playlist.PlaylistState
import navigation.NavigationController

class PlaylistShowAction(
    private val navigator: NavigationController
) : (PlaylistState) -> Unit {
    override fun invoke(playlist: PlaylistState) {
        val route = PlaylistDetailsDestination.createRoute(
            playlist,
            playlist.id,
            false
        )
        navigator.navigateTo(route)
    }
}

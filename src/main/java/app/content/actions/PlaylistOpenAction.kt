/*
 * Given a PlaylistState, builds a PlaylistDetailsDestination route from the playlist, its id and a
 * false flag, then navigates there.
 */
package app.content.actions

import app.navigation.screens.PlaylistDetailsDestination
import com.jalrilia.playlist.PlaylistState
import navigation.NavigationController

class PlaylistOpenAction(private val navigator: NavigationController) : (PlaylistState) -> Unit {
    override fun invoke(playlist: PlaylistState) {
        val route = PlaylistDetailsDestination.createRoute(playlist, playlist.id, false)
        navigator.navigateTo(route)
    }
}

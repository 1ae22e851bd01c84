/*
 * Callback that navigates to the playlist details route for the chosen playlist state.
 */
package app.browse.ui

import app.navigation.screens.PlaylistDetailsDestination
import com.jalrilia.playlist.PlaylistState
import navigation.NavigationController

internal class PlaylistStateHandler(
    private val navigator: NavigationController
) : (PlaylistState) -> Unit {
    override fun invoke(playlist: PlaylistState) {
        // Passes both the state and its id, with the third argument fixed to false.
        navigator.navigate(PlaylistDetailsDestination.createRoute(playlist, playlist.id, false))
    }

}

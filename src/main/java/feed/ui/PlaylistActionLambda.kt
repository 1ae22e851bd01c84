/*
 * A click callback that builds the playlist details route from the captured playlist and sends the
 * navigator there when invoked.
 */
package feed.ui

import app.navigation.screens.PlaylistDetailsDestination
import com.jalrilia.playlist.PlaylistObject
import com.jalrilia.playlist.PlaylistState
import navigation.NavigationController

/**
 * Navigates to the details of a playlist.
 */
class PlaylistActionLambda(
    private val navigator: NavigationController,
    private val playlist: PlaylistObject,
) : () -> Unit {
    override fun invoke() {
        // Wraps the playlist in a PlaylistState and also passes its id separately.
        val route = PlaylistDetailsDestination.createRoute(
            PlaylistState(playlist),
            playlist.id,
            false
        )
        navigator.navigateTo(route)
    }
}

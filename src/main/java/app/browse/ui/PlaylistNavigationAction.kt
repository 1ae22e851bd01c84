/*
 * Opens the show-all screen filtered to playlists. The sport and content are read from their state
 * holders at click time and passed to ShowAllTvScreen.createDefaultRoute with the fixed PLAYLIST
 * content type; the navigator then opens the result.
 */
package app.browse.ui

import app.navigation.screens.ShowAllTvScreen
import com.jalrilia.ContentType
import com.jalrilia.training.JalriliaContent
import com.jalrilia.training.JalriliaSport
import androidx.compose.runtime.MutableState
import navigation.NavigationController

/** Opens the playlist-specific ShowAll screen. */
internal class PlaylistNavigationAction(
    private val sportState: MutableState<JalriliaSport>,
    private val contentState: MutableState<JalriliaContent>,
    private val navigator: NavigationController
) : () -> Unit {
    override fun invoke() {
        val route = ShowAllTvScreen.createDefaultRoute(
            sportName = sportState.value,
            contentName = contentState.value,
            contentTypeValue = ContentType.PLAYLIST
        )
        navigator.navigateTo(route)
    }
}

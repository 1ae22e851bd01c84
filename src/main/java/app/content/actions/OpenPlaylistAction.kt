/*
 * Navigates to the show-all list of the user's playlists when invoked, passing the given playlist
 * id, which may be null, as the route's userId.
 */
package app.content.actions

import app.navigation.screens.ShowAllScreen
import com.jalrilia.ContentType
import com.jalrilia.training.JalriliaContentCategory
import navigation.NavigationController

internal class OpenPlaylistAction(
    private val navigator: NavigationController,
    private val playlistId: Int?,
) : () -> Unit {
    override fun invoke() {
        navigator.navigateTo(ShowAllScreen.createRoute(
                category = JalriliaContentCategory.MY_PLAYLISTS,
                type = ContentType.PLAYLIST,
                userId = playlistId,
            )
        )
    }
}

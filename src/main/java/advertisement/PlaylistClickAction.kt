/*
 * Navigation callback that opens the details screen of the playlist it receives.
 */
package advertisement

import app.navigation.screens.PlaylistDetailsDestination
import com.jalrilia.playlist.PlaylistState
import navigation.NavigationController

class PlaylistClickAction(private val host: NavigationController): (PlaylistState) -> Unit {
  /**
   * Passes the whole playlist plus its id as contentId, always with isFreeVideo set to true.
   */
  override fun invoke(playlist: PlaylistState) {
    host.navigateTo(
        PlaylistDetailsDestination.createRoute(
            playlist = playlist,
            contentId = playlist.id, isFreeVideo = true
        )
    )
  }

}

/*
 * Navigates to the details of the playlist held in displayUnlockEquipment, then clears the shared
 * app state's playlist.
 */
package app.playlist

import androidx.compose.runtime.State
import app.state.ApplicationState
import com.jalrilia.playlist.PlaylistViewModel
import navigation.NavigationController
import app.navigation.screens.PlaylistDetailsDestination

class ShowPlaylistSnackbarAction(
    private val navigationController: NavigationController,
    private val viewModel: PlaylistViewModel,
    private val playlistState: State<ApplicationState>
) {
    operator fun invoke() {
        // The route uses that playlist's id, with null first and false last.
        navigationController.navigate(
            PlaylistDetailsDestination.createRoute(null, playlistState.value.displayUnlockEquipment!!.id, false)
        )

        // Runs after navigate; it is the same call ClearModalAction makes.
        viewModel.appStateHandler.updatePlaylist(null)
    }
}

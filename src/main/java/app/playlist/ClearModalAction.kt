package app.playlist

import com.jalrilia.playlist.PlaylistViewModel

class ClearModalAction(private val viewModel: PlaylistViewModel) {
    /**
     * Clears the shared app state by setting it to null.
     */
    operator fun invoke() {
        viewModel.appStateHandler.setState(null)
    }
}

package app.playlist

import com.jalrilia.playlist.PlaylistViewModel

class ClearModalAction(private val viewModel: PlaylistViewModel) {
    /**
     * Clears the playlist that registered equipment unlocked from the shared app state.
     */
    operator fun invoke() {
        viewModel.appStateHandler.updatePlaylist(null)
    }
}

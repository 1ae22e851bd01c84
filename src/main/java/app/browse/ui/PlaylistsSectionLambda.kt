/*
 * Holds the arguments for showPlaylistsOfCoaches so the playlists section can be invoked later as
 * a composable with no arguments. The playlists UiState is fixed at construction, so showing a
 * newer state needs a new instance.
 */
package app.browse.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import com.jalrilia.UiState
import com.jalrilia.browse.BrowseViewModel
import com.jalrilia.playlist.PlaylistState
import com.jalrilia.training.JalriliaContent

class PlaylistsSectionLambda(
    private val viewModel: BrowseViewModel,
    private val contentSelection: MutableState<JalriliaContent>,
    private val playlists: UiState<List<PlaylistState>>,
    private val onDismiss: () -> Unit,
    private val onPlaylistSelected: (PlaylistState) -> Unit
) {
    @Composable
    operator fun invoke() {
        // Every captured value is forwarded by name unchanged, so dismissal and selection are
        // handled by the caller's callbacks.
        showPlaylistsOfCoaches(
            viewModel = viewModel,
            contentSelection = contentSelection,
            playlists = playlists,
            onDismiss = onDismiss,
            onPlaylistSelected = onPlaylistSelected
        )
    }
}

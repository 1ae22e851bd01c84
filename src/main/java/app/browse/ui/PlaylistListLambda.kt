/*
 * Callable composable that draws the given playlists and passes each item click to the callback
 * captured at construction.
 */
package app.browse.ui

import androidx.compose.runtime.Composable
import app.ui.PlaylistList
import com.jalrilia.playlist.PlaylistState

class PlaylistListLambda(
    private val onPlaylistSelected: (PlaylistState) -> Unit
) {
    @Composable
    operator fun invoke(value: List<PlaylistState>) {
        PlaylistList(
            list = value,
            onItemClick = onPlaylistSelected,
        )
    }
}

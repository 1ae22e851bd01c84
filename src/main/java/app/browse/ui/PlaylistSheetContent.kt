package app.browse.ui

import com.jalrilia.browse.BrowseViewModel
import com.jalrilia.playlist.PlaylistState
import com.jalrilia.training.JalriliaContent
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import com.jalrilia.Resource

/**
 * Shows the user's playlists section with the captured arguments.
 *
 * @param playlistsState The playlist list state.
 * @param dismissCallback Dismiss UI callback.
 * @param contentCallback Callback for a chosen playlist.
 */
internal fun PlaylistSheetContent(
    browseModel: BrowseViewModel,
    contentState: MutableState<JalriliaContent?>,
    playlistsState: Resource<List<PlaylistState>>,
    dismissCallback: () -> Unit,
    contentCallback: (PlaylistState) -> Unit
): @Composable () -> Unit = {
    showPlaylistsSection(
        browseModel = browseModel,
        contentState = contentState,
        playlistsState = playlistsState,
        dismissCallback = dismissCallback,
        contentCallback = contentCallback
    )
}

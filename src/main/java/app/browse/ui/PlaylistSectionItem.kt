/*
 * Renders the playlists section inside a lazy list item. Each composition reads the current
 * playlist UiState, which makes the item recompose when it changes. It passes that state to
 * showPlaylistsSection with the content state, PlaylistOpenSelection for playlist clicks and a
 * PlaylistOpenAction for opening the list.
 */
package app.browse.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.foundation.lazy.LazyItemScope
import com.jalrilia.UiState
import com.jalrilia.browse.BrowseViewModel
import com.jalrilia.playlist.PlaylistState
import com.jalrilia.training.JalriliaContent
import navigation.NavigationController

internal class PlaylistSectionItem(
    private val viewModel: BrowseViewModel,
    private val contentState: MutableState<JalriliaContent>,
    private val navigator: NavigationController,
    private val playlistsState: State<UiState<List<PlaylistState>>>
) {
    @Composable
    operator fun LazyItemScope.invoke() {
        val playlistsState = playlistsState.value
        // remember keyed on navigator keeps one action across recompositions and builds a new one
        // only when a different navigator arrives.
        val openPlaylistAction = remember(navigator) {
            PlaylistOpenAction(navigator)
        }
        showPlaylistsSection(
            viewModel = viewModel,
            contentState = contentState,
            playlistsState = playlistsState,
            onPlaylistClick = PlaylistOpenSelection,
            onOpenList = openPlaylistAction
        )
    }
}

/*
 * Renders the playlist item from the current playlist state and scrolls the list back to its first
 * item when that content signals true.
 */
package app.playlist.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import com.jalrilia.playlist.PlaylistState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Lambda object for item content
 */
internal class PlaylistItemContent(
    private val playlistState: State<PlaylistState>,
    private val scope: CoroutineScope,
    private val listState: LazyListState
) : @Composable (LazyItemScope) -> Unit {
    
    @Composable
    override fun invoke(itemScope: LazyItemScope) {
        // Reading playlistState.value during composition makes this item recompose whenever the
        // playlist state changes.
        PlaylistLazyItem(playlistState.value) {
            // Jump back to the first item when the content reports true
            if (it) {
                // scrollToItem suspends, so it runs in the given scope rather than in the
                // callback; a false signal does nothing.
                scope.launch {
                    listState.scrollToItem(0)
                }
            }
        }
    }
}

package app.playlist

import androidx.compose.foundation.lazy.grid.LazyGridScope
import com.jalrilia.playlist.PlaylistState
import navigation.NavigatorT

/**
 * Adds the playlist summary to the grid as a full-width item.
 */
class PlaylistItemsBuilder(
    private val gridScope: LazyGridScope,
    private val navigator: NavigatorT
) : (PlaylistState) -> Unit {

    /**
     * Each call adds another grid item, so calling it twice shows the summary twice.
     */
    override operator fun invoke(playlistState: PlaylistState) {
        // The playlist's picture, title and author with its favourite and like buttons, over the grid's 16 dp margins.
        gridScope.item(span = PlaylistItemSpan) { PlaylistItemRow(16, playlistState, playlistState.asFavoriteState()) }
        gridScope.item(span = PlaylistItemSpan) {
            PlaylistSummaryItem(playlistState = playlistState, navigator = navigator)
        }
    }
}

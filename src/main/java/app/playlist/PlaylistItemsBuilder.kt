package app.playlist

import androidx.compose.foundation.lazy.grid.LazyGridScope
import com.jalrilia.playlist.PlaylistState
import androidx.compose.foundation.layout.Column
import app.playlist.ui.PlaylistLazyItem
import app.showall.filter.NoOpBooleanLambda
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
        gridScope.item(span = PlaylistItemSpan) {
            // The summary header of the playlist screen: image, title, author, stats, description.
            Column { PlaylistLazyItem(playlistState = playlistState, onCallback = NoOpBooleanLambda) }
        }
    }
}

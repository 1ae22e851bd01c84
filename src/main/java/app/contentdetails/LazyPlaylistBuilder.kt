/*
 * Fills a lazy list with one row per loaded playlist, plus a footer item while the footer flag is
 * true.
 */
package app.contentdetails

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.MutableState
import app.ResourcePaginated
import com.jalrilia.playlist.PlaylistObject

class LazyPlaylistBuilder(
    private val items: ResourcePaginated<PlaylistObject>,
    private val showFooter: MutableState<Boolean>,
    private val onItemClick: (PlaylistObject) -> Unit,
) : (LazyListScope) -> Unit {

    override fun invoke(scope: LazyListScope) {
        with(scope) {
            // The row count is the size of the loaded data, so rows for later pages appear only
            // once their items are in that list.
            items(items.data.size, itemContent = playlistItemsRenderer(items, onItemClick))

            if (showFooter.value) {
                item(content = ItemLambdas.itemLambda)
            }
        }
    }
}

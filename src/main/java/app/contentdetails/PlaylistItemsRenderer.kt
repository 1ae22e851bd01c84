package app.contentdetails

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import app.ResourcePaginated
import app.ui.PlaylistItem
import com.jalrilia.playlist.PlaylistObject

/**
 * Indexes items.data directly, so the index must be below its size.
 */
internal fun playlistItemsRenderer(
    items: ResourcePaginated<PlaylistObject>,
    onItemClick: (PlaylistObject) -> Unit,
): @Composable LazyItemScope.(Int) -> Unit = { index ->
    PlaylistItem(
        items.data[index],
        onClick = { onItemClick(it) },
    )
}

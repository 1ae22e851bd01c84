/*
 * Builds the composable that renders playlists with the given click handler and enabled flag;
 * whether the new chip shows is asked of the view model on each composition.
 */
package app.browse.ui

import androidx.compose.runtime.Composable
import com.jalrilia.browse.BrowseViewModel
import com.jalrilia.playlist.PlaylistState
import app.ui.PlaylistList

internal fun PlaylistListContent(
    model: BrowseViewModel,
    onClick: Function1<PlaylistState, Unit>,
    itemsEnabled: Boolean,
): @Composable (List<PlaylistState>) -> Unit = { value ->
    val showNew = model.shouldShowNewInterface()
    PlaylistList(
        playlists = value,
        onClick = onClick,
        itemsEnabled = itemsEnabled,
        showNewChip = showNew,
    )
}

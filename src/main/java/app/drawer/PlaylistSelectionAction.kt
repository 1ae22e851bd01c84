/*
 * Binds one playlist to a selection callback so invoking this object reports that playlist.
 */
package app.drawer

import com.jalrilia.playlist.PlaylistState

internal class PlaylistSelectionAction(
    private val onSelect: (PlaylistState) -> Unit,
    private val playlistState: PlaylistState,
) : () -> Unit {
    override operator fun invoke() = onSelect(playlistState)
}

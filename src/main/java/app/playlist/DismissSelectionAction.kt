/*
 * Counterpart of the confirm action: when selection is allowed it calls onSelect with the playlist
 * and false; otherwise it only sets the shared loading flag to true.
 */
package app.playlist

import androidx.compose.runtime.MutableState
import com.jalrilia.playlist.PlaylistState

class DismissSelectionAction(
    private val isSelectable: Boolean,
    private val onSelect: (PlaylistState, Boolean) -> Unit,
    private val playlistState: PlaylistState,
    private val isLoading: MutableState<Boolean>

) : () -> Unit {

    override fun invoke() {
        when (isSelectable) {
            true -> {
                onSelect(playlistState, false)
            }
            else -> {
                isLoading.value = true
            }
        }
    }
}

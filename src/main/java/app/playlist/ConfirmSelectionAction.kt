/*
 * Click handler that confirms a playlist selection: when selection is allowed it calls onSelect
 * with the playlist and true, otherwise it only sets the shared loading flag.
 */
package app.playlist

import androidx.compose.runtime.MutableState
import com.jalrilia.playlist.PlaylistState

class ConfirmSelectionAction(
    private val isSelectable: Boolean,
    private val onSelect: (PlaylistState, Boolean) -> Unit,
    private val playlistState: PlaylistState,
    private val isLoading: MutableState<Boolean>

) : () -> Unit {

    override fun invoke() {
        when (isSelectable) {
            true -> {
                onSelect(playlistState, true)
            }
            else -> {
                isLoading.value = true
            }
        }
    }
}

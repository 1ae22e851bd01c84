/*
 * Forwards a picked playlist to the supplied callback, then hides and reshows the bottom sheet in
 * a newly launched coroutine.
 */
package com.jalrilia.contentdetails

import com.jalrilia.playlist.PlaylistObject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import androidx.compose.material.ModalBottomSheetState

class PlaylistPickedAction(
    val onPlaylistSelected: (PlaylistObject) -> Unit,
    val scope: CoroutineScope,
    val coordinator: ModalBottomSheetState
) : (PlaylistObject) -> Unit {
    override fun invoke(playlist: PlaylistObject) {
        onPlaylistSelected(playlist)
        // The callback has already run synchronously; the sheet animation runs afterwards without
        // blocking the caller.
        scope.launch {
            coordinator.hide()
            coordinator.show()
        }
    }
}

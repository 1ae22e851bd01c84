/*
 * Marks the playlist as the selected modal, then launches RefreshCoroutine2 with the sheet state;
 * the selection is set synchronously, before the coroutine runs.
 */
package com.jalrilia.contentdetails

import androidx.compose.runtime.MutableState
import androidx.compose.material.ModalBottomSheetState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class OpenPlaylistAction(
    private val repository: ModalBottomSheetState,
    private val scope: CoroutineScope,
    private val modalState: MutableState<ModalSelected>
) {
    operator fun invoke() {
        modalState.value = ModalSelected.Playlist
        scope.launch {
            RefreshCoroutine2(repository)(this)
        }
    }
}

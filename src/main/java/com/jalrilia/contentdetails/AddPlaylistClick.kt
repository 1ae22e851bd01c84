/*
 * Click handler that selects the add-playlist modal, then launches a coroutine that hides and
 * reshows the bottom sheet so it reopens with that modal.
 */
package com.jalrilia.contentdetails

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import androidx.compose.material.ModalBottomSheetState

class AddPlaylistClick(
    val coordinator: ModalBottomSheetState,
    val scope: CoroutineScope,
    val modalState: MutableState<ModalSelected>
) : () -> Unit {
    override fun invoke() {
        modalState.value = ModalSelected.AddPlaylist
        scope.launch {
            coordinator.hide()
            coordinator.show()
        }
    }
}

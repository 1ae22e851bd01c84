package com.jalrilia.contentdetails

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import app.compose.ChallengeCoordinator

class AddPlaylistClick(
    val coordinator: ChallengeCoordinator,
    val scope: CoroutineScope,
    val modalState: MutableState<ModalSelected>
) : () -> Unit {
    override fun invoke() {
        // The modal opens at once; the reload and then the state update follow without blocking
        // the click.
        modalState.value = ModalSelected.AddPlaylist
        scope.launch {
            coordinator.loadData()
            coordinator.updateState()
        }
    }
}

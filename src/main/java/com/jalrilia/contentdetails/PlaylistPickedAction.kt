package com.jalrilia.contentdetails

import com.jalrilia.playlist.PlaylistObject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import app.compose.ChallengeCoordinator

class PlaylistPickedAction(
    val onPlaylistSelected: (PlaylistObject) -> Unit,
    val scope: CoroutineScope,
    val coordinator: ChallengeCoordinator
) : (PlaylistObject) -> Unit {
    override fun invoke(playlist: PlaylistObject) {
        onPlaylistSelected(playlist)
        // The callback runs at once; the reload and then the state update follow later, in this
        // order.
        scope.launch {
            coordinator.loadData()
            coordinator.updateState()
        }
    }
}

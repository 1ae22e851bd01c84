package app.showall.filter

import events.FilterEvent
import com.jalrilia.playlist.PlaylistState

/**
 * Lets one fixed state be passed to any listener that expects a PlaylistState.
 */
class PlaylistStateCallback(
    val onState: (FilterEvent) -> Unit,
    val state: PlaylistState,
) : (PlaylistState) -> Unit {

    // Reports the captured state, not the one it is called with.
    override fun invoke(newState: PlaylistState) {
        onState(state)
    }
}

/*
 * Has the shape of a flow catch handler, taking a collector and a throwable, but uses neither; it
 * only writes a copy of the view model's current state back into stateInternal.
 */
package app.playlist

import com.jalrilia.playlist.PlaylistState
import com.jalrilia.playlist.PlaylistViewModel
import kotlinx.coroutines.flow.FlowCollector

internal class ResetPlaylistStateAction(
    private val viewModel: PlaylistViewModel
) : suspend (FlowCollector<PlaylistState>, Throwable) -> Unit {

    override suspend fun invoke(
        collector: FlowCollector<PlaylistState>,
        ignored: Throwable
    ) {
        // Re-publishes an unchanged copy of the current state
        viewModel.stateInternal.value =
            viewModel.stateInternal.value.copy()
    }
}

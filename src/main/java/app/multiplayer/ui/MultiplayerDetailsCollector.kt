package app.multiplayer.ui

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import com.jalrilia.UiState
import com.jalrilia.comment.CommentsObject
import com.jalrilia.challenge.multiplayer.MultiplayerDetailsViewModel

/**
 * Exposes each upstream list of comments only as a Unit signal, after storing the list in dataState.
 */
class MultiplayerDetailsCollector constructor(
    private val upstream: Flow<List<CommentsObject>>,
    private val viewModel: MultiplayerDetailsViewModel
) : Flow<Unit> {
    override suspend fun collect(
        collector: FlowCollector<Unit>
    ) {
        upstream.collect(
            object : FlowCollector<List<CommentsObject>> {
                public override suspend fun emit(value: List<CommentsObject>) {
                    // Set first, so the state is current when downstream resumes; an empty list
                    // still becomes Success.
                    viewModel.dataState.value = UiState.Success(value)
                    collector.emit(Unit)
                }
            }
        )
    }
}

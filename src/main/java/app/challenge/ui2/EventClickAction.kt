package app.challenge.ui2

import app.compose.ChallengeCoordinator
import com.jalrilia.challenge.ChallengeViewModel
import com.jalrilia.challenge.EventUIState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class EventClickAction(
    private val scope: CoroutineScope,
    private val viewModel: ChallengeViewModel,
    private val eventState: EventUIState,
    private val coordinator: ChallengeCoordinator
) : () -> Unit {

    /**
     * subscribeEvent does not wait for the launched sheet opening, so the two may finish in either
     * order.
     */
    override fun invoke() {
        scope.launch { coordinator.show() }
        viewModel.subscribeEvent(eventState.id)
    }
}

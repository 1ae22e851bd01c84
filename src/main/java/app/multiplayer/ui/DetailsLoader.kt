/*
 * Loads one multiplayer event into the view model: a flow runs the event lookup, marks loading
 * when collection starts, and passes each event to EventCollector.
 */
package app.multiplayer.ui

import app.discovery.EventFlowLambda
import com.jalrilia.UiState
import com.jalrilia.challenge.multiplayer.MultiplayerDetailsViewModel
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.onStart

class DetailsLoader(private val viewModel: MultiplayerDetailsViewModel) {
    suspend operator fun invoke() {
        flow { EventFlowLambda(viewModel.eventRepository, viewModel.eventId)(this) }
            .onStart { viewModel.loadingState.value = UiState.Loading }
            .catch {
                viewModel.loadingState.value = UiState.Error(it)
                viewModel.pageState.value = UiState.Error(it)
            }
            .collect(EventCollector(viewModel))
    }
}

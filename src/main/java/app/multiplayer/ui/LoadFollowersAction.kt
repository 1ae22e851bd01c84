/*
 * Loads one page of events into the view model's pageState. It sets Loading when collection
 * starts, Success for each emitted event, and Error if the upstream flow throws.
 */
package app.multiplayer.ui

import app.discovery.EventFlowLambda
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.onStart
import com.jalrilia.UiState
import com.jalrilia.challenge.multiplayer.MultiplayerDetailsViewModel

class LoadFollowersAction constructor(
    private val viewModel: MultiplayerDetailsViewModel,
    private val page: Int
) {
    suspend operator fun invoke() {
        // catch sits after onStart, so failures in the event lambda become Error state instead of
        // escaping invoke.
        flow { EventFlowLambda(viewModel.eventRepository, page)(this) }.onStart {
            viewModel.pageState.value = UiState.Loading
        }.catch { error ->
            viewModel.pageState.value = UiState.Error(error)
        }.collect { event ->
            viewModel.pageState.value = UiState.Success(event)
        }
    }
}

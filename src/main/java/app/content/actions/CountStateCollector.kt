/*
 * Terminal collector used by CountStateFlow: each PlaylistObject page received is stored as
 * UiState.Success in the view model's continueState, and then a Unit is emitted downstream.
 */
package app.content.actions

import app.ResourcePaginated
import com.jalrilia.playlist.PlaylistObject
import com.jalrilia.UiState
import com.jalrilia.mycontent.UserContentViewModel
import kotlinx.coroutines.flow.FlowCollector

class CountStateCollector(
    private val collector: FlowCollector<Unit>,
    private val viewModel: UserContentViewModel
) : FlowCollector<ResourcePaginated<PlaylistObject>> {
    override suspend fun emit(value: ResourcePaginated<PlaylistObject>) {
        viewModel.continueState.value = UiState.Success(value)
        collector.emit(Unit)
    }
}

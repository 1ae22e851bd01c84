/*
 * Terminal collector used by ListStateFlow: each list received is cast to PlaylistObject elements
 * and wrapped in a ResourcePaginated with only data set. It is stored as UiState.Success in
 * recentState, and then a Unit is emitted downstream.
 */
package app.content.actions

import app.ResourcePaginated
import com.jalrilia.playlist.PlaylistObject
import com.jalrilia.UiState
import com.jalrilia.mycontent.UserContentViewModel
import kotlinx.coroutines.flow.FlowCollector

class ListStateCollector(
    private val collector: FlowCollector<Unit>,
    private val viewModel: UserContentViewModel
) : FlowCollector<List<*>> {
    @Suppress("UNCHECKED_CAST")
    override suspend fun emit(value: List<*>) {
        viewModel.recentState.value = UiState.Success(ResourcePaginated(data = value as List<PlaylistObject>))
        collector.emit(Unit)
    }
}

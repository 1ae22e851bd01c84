package app.content.actions

import app.ResourcePaginated
import com.jalrilia.UiState
import com.jalrilia.mycontent.UserContentViewModel
import kotlinx.coroutines.flow.FlowCollector

class MappedStateCollector(
    private val collector: FlowCollector<Unit>,
    private val viewModel: UserContentViewModel
) : FlowCollector<ResourcePaginated> {
    override suspend fun emit(value: ResourcePaginated) {
        // Update moviesState first so collectors reacting to Unit read the new value.
        viewModel.moviesState.value = UiState.Success(value)
        collector.emit(Unit)
    }
}

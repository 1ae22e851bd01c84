/*
 * Terminal collector for MappedStateFlow: each Descriptor page is stored as UiState.Success in
 * moviesState, and Unit is emitted downstream only after that write.
 */
package app.content.actions

import app.ResourcePaginated
import app.Descriptor
import com.jalrilia.UiState
import com.jalrilia.mycontent.UserContentViewModel
import kotlinx.coroutines.flow.FlowCollector

class MappedStateCollector(
    private val collector: FlowCollector<Unit>,
    private val viewModel: UserContentViewModel
) : FlowCollector<ResourcePaginated<Descriptor>> {
    override suspend fun emit(value: ResourcePaginated<Descriptor>) {
        viewModel.moviesState.value = UiState.Success(value)
        collector.emit(Unit)
    }
}

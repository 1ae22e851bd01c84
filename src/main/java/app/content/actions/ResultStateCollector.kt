/*
 * Terminal collector for ResultStateFlow: each VideoObject page is written to seriesState as
 * UiState.Success before a Unit is passed on, so downstream code sees the updated state.
 */
package app.content.actions

import app.ResourcePaginated
import com.jalrilia.content.VideoObject
import com.jalrilia.UiState
import com.jalrilia.mycontent.UserContentViewModel
import kotlinx.coroutines.flow.FlowCollector

class ResultStateCollector(
    private val collector: FlowCollector<Unit>,
    private val viewModel: UserContentViewModel
) : FlowCollector<ResourcePaginated<VideoObject>> {
    override suspend fun emit(value: ResourcePaginated<VideoObject>) {
        viewModel.seriesState.value = UiState.Success(value)
        collector.emit(Unit)
    }
}

/*
 * Exposes a stream of VideoObject pages as a Flow<Unit>. Each collect routes the upstream through
 * a fresh ResultStateCollector, which updates seriesState for every page.
 */
package app.content.actions

import app.ResourcePaginated
import com.jalrilia.content.VideoObject
import com.jalrilia.mycontent.UserContentViewModel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class ResultStateFlow(
    private val upstream: Flow<ResourcePaginated<VideoObject>>,
    private val viewModel: UserContentViewModel
) : Flow<Unit> {
    override suspend fun collect(collector: FlowCollector<Unit>) {
        upstream.collect(ResultStateCollector(collector, viewModel))
    }
}

/*
 * Wraps a stream of Descriptor pages as a Flow<Unit>. Collecting it collects the upstream through
 * a new MappedStateCollector, so moviesState changes only while someone collects.
 */
package app.content.actions

import app.ResourcePaginated
import app.Descriptor
import com.jalrilia.mycontent.UserContentViewModel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class MappedStateFlow(
    private val upstream: Flow<ResourcePaginated<Descriptor>>,
    private val viewModel: UserContentViewModel
) : Flow<Unit> {
    override suspend fun collect(collector: FlowCollector<Unit>) {
        upstream.collect(MappedStateCollector(collector, viewModel))
    }
}

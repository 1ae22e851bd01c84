/*
 * Cold flow that collects the source through ListStateCollector. Each source list updates the
 * routes state and yields one Unit to whoever collects this flow.
 */
package app.contentdetails

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import com.jalrilia.contentdetails.ContentDetailsViewModel

class ListStateFlow(
    private val source: Flow<List<*>>,
    private val viewModel: ContentDetailsViewModel,
) : Flow<Unit> {

    override suspend fun collect(collector: FlowCollector<Unit>) {
        source.collect(
            ListStateCollector(
                collector,
                viewModel
            )
        )
    }

}

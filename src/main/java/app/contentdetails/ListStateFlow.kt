package app.contentdetails

import Xh.Flow
import Xh.FlowCollector
import Xh.P_2
import com.jalrilia.contentdetails.ContentDetailsViewModel

class ListStateFlow(
    private val source: P_2<List<*>>,
    private val viewModel: ContentDetailsViewModel,
) : Flow<Unit> {

    /**
     * Each list from source is written to routesFlow, and one Unit is emitted per list.
     */
    override suspend fun collect(collector: FlowCollector<Unit>) {
        source.collect(
            ListStateCollector(
                collector,
                viewModel
            )
        )
    }

}

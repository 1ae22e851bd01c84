/*
 * Cold Flow<Unit> that, when collected, feeds the upstream paginated flow into a
 * RankStateCollector, turning each page into a view-model update and then a Unit.
 */
package app.ranking.ui

import app.ResourcePaginated
import com.jalrilia.ranking.RankUIState
import com.jalrilia.ranking.RankViewModel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class RankStateFlowStarter(
    private val upstream: Flow<ResourcePaginated<RankUIState>>,
    private val viewModel: RankViewModel,

    ) : Flow<Unit> {
    override suspend fun collect(collector: FlowCollector<Unit>) {
        upstream.collect(RankStateCollector(collector, viewModel))
    }
}

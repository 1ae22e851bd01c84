/*
 * Cold Flow<Unit> that, on collection, routes each upstream CountryRanking through a
 * RankingCollector, giving view-model updates and one Unit per ranking downstream.
 */
package app.ranking.ui

import com.jalrilia.advertisement.CountryRanking
import com.jalrilia.ranking.RankViewModel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class RankingFlowStarter(
    private val upstream: Flow<CountryRanking>,
    private val viewModel: RankViewModel
) : Flow<Unit> {
    override suspend fun collect(collector: FlowCollector<Unit>) {
        upstream.collect(RankingCollector(collector, viewModel))
    }
}

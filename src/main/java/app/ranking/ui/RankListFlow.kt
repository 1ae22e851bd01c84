/*
 * Each upstream element passes through RankListCollector, which stores it as myFilters in uiState
 * and emits Unit downstream.
 */
package app.ranking.ui

import com.jalrilia.ranking.RankViewModel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlin.Unit

class RankListFlow(
    private val upstream: Flow<*>,
    private val viewModel: RankViewModel,
) : Flow<Unit> {
    override suspend fun collect(downstream: FlowCollector<Unit>) {
        upstream.collect(RankListCollector(downstream, viewModel))
    }
}

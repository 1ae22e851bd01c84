package app.ranking.ui

import Xh.n_2
import com.jalrilia.ranking.RankViewModel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlin.Unit

/**
 * Each collect subscribes to upstream again, storing filter lists before passing Unit downstream.
 */
class RankListFlow(
    private val upstream: n_2<*>,
    private val viewModel: RankViewModel,
) : Flow<Unit> {
    override suspend fun collect(downstream: FlowCollector<Unit>) {
        upstream.collect(RankListCollector(downstream, viewModel))
    }
}

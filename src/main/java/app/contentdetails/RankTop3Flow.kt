/*
 * Adapts a RankFlow of Top3State values into a Flow<Unit>: each value is logged, stored in the
 * view model's contentMetaFlow as UiState.Success, then signalled downstream as Unit.
 */
package app.contentdetails

import logging.AppLogger
import app.ranking.ui.Top3State
import com.jalrilia.UiState
import com.jalrilia.contentdetails.ContentDetailsViewModel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class RankTop3Flow(
    private val flow: RankFlow,
    private val viewModel: ContentDetailsViewModel
) : Flow<Unit> {
    override suspend fun collect(collector: FlowCollector<Unit>) {
        // Nothing reaches contentMetaFlow until a caller collects this flow, since the source is
        // only collected here.
        flow.collect(RankTop3Collector(collector, viewModel))
    }

    private class RankTop3Collector(
        private val collector: FlowCollector<Unit>,
        private val viewModel: ContentDetailsViewModel
    ) : FlowCollector<Top3State> {
        override suspend fun emit(value: Top3State) {
            AppLogger.logger.log("RankTop3 : $value")
            viewModel.contentMetaFlow.value = UiState.Success(value)
            collector.emit(Unit)
        }
    }
}

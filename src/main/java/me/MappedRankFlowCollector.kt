package me

import Xh.P_2
import Xh.h_2
import Xh.n_2
import app.ResourcePaginated
import collections.EmptyCollections
import com.jalrilia.UiState
import com.jalrilia.ranking.RankObject
import com.jalrilia.trainingLog.TrainingLogViewModel
import app.errors.ErrorReporter
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector
import paging.PaginationHelper

/**
 * Same shape as RankFlowCollector, but writes allTimeFlow and keeps paging state in
 * viewModel.rankResult.
 */
class MappedRankFlowCollector(
    private val viewModel: TrainingLogViewModel,
    private val rankId: Int
) {

    suspend operator fun CoroutineScope.invoke() {
        // Pagination is built from the current rankResult, which StateCollector overwrites on each
        // page, so the next load continues from the last stored result.
        h_2.f(
            n_2(
                P_2(
                    activities.GetRanking(
                        viewModel.trainingRepository,
                        rankId,
                        true,
                        PaginationHelper.fromState(EmptyCollections, viewModel.rankResult, false),
                        mapper = RankObject::toUiState,
                        null
                    )
                ),
                ErrorHandler(
                    viewModel = viewModel
                )
            )
        ).collect(StateCollector(viewModel))
    }

    /**
     * Only allTimeFlow receives the error; rankResult keeps the last successful page.
     */
    class ErrorHandler(private val viewModel: TrainingLogViewModel) : suspend (FlowCollector<ResourcePaginated<*>>, Throwable) -> Unit {
        override suspend fun invoke(collector: FlowCollector<ResourcePaginated<*>>, throwable: Throwable) {
            ErrorReporter.reportError(throwable, viewModel.allTimeFlow)
        }
    }

    class StateCollector(private val viewModel: TrainingLogViewModel) : FlowCollector<ResourcePaginated<*>> {
        override suspend fun emit(value: ResourcePaginated<*>) {
            // rankResult holds the whole paginated result for the next fromState call, while
            // allTimeFlow exposes just its data.
            viewModel.apply {
                rankResult = UiState.Success(value)
                allTimeFlow.value = UiState.Success(value.data)
            }
        }
    }
}

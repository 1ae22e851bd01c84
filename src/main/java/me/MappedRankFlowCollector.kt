/*
 * Loads a paginated ranking for rankId from the view model's training repository and writes each
 * page into the view model's state. Invoking the class builds a cold flow from GetRanking, sends
 * upstream failures to ErrorHandler, and passes each emitted page to StateCollector.
 * StateCollector then updates both rankResult and allTimeFlow. The flow reads rankResult when it
 * starts, so each invocation passes the page stored by the previous one to paginate.
 */
package me

import kotlinx.coroutines.flow.cancellable
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import app.ResourcePaginated
import com.jalrilia.ranking.RankUIState
import com.jalrilia.UiState
import com.jalrilia.ranking.RankObject
import com.jalrilia.trainingLog.TrainingLogViewModel
import app.errors.ErrorReporter
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector
import app.paging.ContentViewModel
import kotlinx.coroutines.flow.emitAll

class MappedRankFlowCollector(
    private val viewModel: TrainingLogViewModel,
    private val rankId: Int
) {

    /**
     * Suspends the caller until the ranking flow completes or fails; the receiver scope is not
     * otherwise used.
     */
    suspend operator fun CoroutineScope.invoke() {
        flow<ResourcePaginated<*>> {
            emitAll(
                activities.GetRanking(viewModel.trainingRepository)(
                    rankId,
                    true,
                    ContentViewModel.paginate(emptyMap(), viewModel.rankResult, false),
                    RankObject::toUiState
                )
            )
        }
            .catch(
                ErrorHandler(
                    viewModel = viewModel
                )
            )
            .cancellable()
            .collect(StateCollector(viewModel))
    }

    /**
     * Handles only exceptions thrown upstream of catch, not those from StateCollector. It emits
     * nothing, so after a failure the flow ends without a value and only allTimeFlow is told.
     */
    class ErrorHandler(private val viewModel: TrainingLogViewModel) : suspend (FlowCollector<ResourcePaginated<*>>, Throwable) -> Unit {
        override suspend fun invoke(collector: FlowCollector<ResourcePaginated<*>>, throwable: Throwable) {
            ErrorReporter.report(throwable, viewModel.allTimeFlow)
        }
    }

    class StateCollector(private val viewModel: TrainingLogViewModel) : FlowCollector<ResourcePaginated<*>> {
        override suspend fun emit(value: ResourcePaginated<*>) {
            viewModel.apply {
                // The cast is unchecked because of type erasure, so a page whose items are not
                // RankUIState is not rejected here.
                @Suppress("UNCHECKED_CAST")
                rankResult = UiState.Success(value as ResourcePaginated<RankUIState>)
                // allTimeFlow receives only the page data, and only after rankResult has been
                // replaced.
                allTimeFlow.value = UiState.Success(value.data)
            }
        }
    }
}

/*
 * Fetches the user's own rank for rankId and reflects the request's progress in the view model's
 * yearlyFlow. Invoking the class collects GetMyRank as a cold flow. ShowLoadingAction sets Loading
 * before upstream starts, StateCollector turns each emitted RankObject into Success, and
 * ErrorHandler reports an upstream failure against the same yearlyFlow. The call suspends until
 * the flow finishes.
 */
package me

import kotlinx.coroutines.flow.cancellable
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.onStart
import activities.GetMyRank
import com.jalrilia.UiState
import com.jalrilia.ranking.RankObject
import com.jalrilia.trainingLog.TrainingLogViewModel
import app.errors.ErrorReporter
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll

class RankFlowCollector(
    private val viewModel: TrainingLogViewModel,
    private val rankId: Int
) {

    suspend operator fun CoroutineScope.invoke() {
        flow<RankObject> { emitAll(GetMyRank(viewModel.trainingRepository)(rankId, true)) }
            .onStart(
                ShowLoadingAction(
                    viewModel = viewModel
                )
            )
            .catch(
                ErrorHandler(
                    viewModel = viewModel
                )
            )
            .cancellable()
            .collect(StateCollector(viewModel))
    }

    /**
     * Runs through onStart before GetMyRank is collected, so observers see Loading before any
     * result or error.
     */
    class ShowLoadingAction(private val viewModel: TrainingLogViewModel) : suspend (FlowCollector<RankObject>) -> Unit {
        override suspend fun invoke(collector: FlowCollector<RankObject>) {
            viewModel.yearlyFlow.value = UiState.Loading
        }
    }

    /**
     * Emits no fallback value, so the flow ends once the throwable has been reported.
     */
    class ErrorHandler(private val viewModel: TrainingLogViewModel) : suspend (FlowCollector<RankObject>, Throwable) -> Unit {
        override suspend fun invoke(collector: FlowCollector<RankObject>, throwable: Throwable) {
            ErrorReporter.report(throwable, viewModel.yearlyFlow)
        }
    }

    /**
     * Each emission overwrites the previous value, so only the latest RankObject stays visible.
     */
    class StateCollector(private val viewModel: TrainingLogViewModel) : FlowCollector<RankObject> {
        override suspend fun emit(value: RankObject) {
            viewModel.yearlyFlow.value = UiState.Success(value)
        }
    }

}

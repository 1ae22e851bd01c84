package me

import Xh.P_2
import Xh.h_2
import Xh.m_2
import Xh.n_2
import activities.GetMyRank
import com.jalrilia.UiState
import com.jalrilia.ranking.RankObject
import com.jalrilia.trainingLog.TrainingLogViewModel
import app.errors.ErrorReporter
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector

/**
 * Drives viewModel.yearlyFlow from GetMyRank for rankId; every outcome, including errors, ends up
 * in that one state holder.
 */
class RankFlowCollector(
    private val viewModel: TrainingLogViewModel,
    private val rankId: Int
) {

    suspend operator fun CoroutineScope.invoke() {
        h_2.f(
            n_2(
                m_2(
                    P_2(GetMyRank(viewModel.trainingRepository, rankId, true, null)),
                    ShowLoadingAction(
                        viewModel = viewModel
                    )
                ),
                ErrorHandler(
                    viewModel = viewModel
                )
            )
        ).collect(StateCollector(viewModel))
    }

    /**
     * Only sets yearlyFlow to Loading and emits nothing, so no RankObject reaches StateCollector
     * from here.
     */
    class ShowLoadingAction(private val viewModel: TrainingLogViewModel) : suspend (FlowCollector<RankObject>) -> Unit {
        override suspend fun invoke(collector: FlowCollector<RankObject>) {
            viewModel.yearlyFlow.value = UiState.Loading
        }
    }

    /**
     * Reports against yearlyFlow and emits no fallback RankObject, so the error replaces the state
     * without a Success.
     */
    class ErrorHandler(private val viewModel: TrainingLogViewModel) : suspend (FlowCollector<RankObject>, Throwable) -> Unit {
        override suspend fun invoke(collector: FlowCollector<RankObject>, throwable: Throwable) {
            ErrorReporter.reportError(throwable, viewModel.yearlyFlow)
        }
    }

    class StateCollector(private val viewModel: TrainingLogViewModel) : FlowCollector<RankObject> {
        override suspend fun emit(value: RankObject) {
            // Each emission overwrites the previous state, so the latest RankObject wins.
            viewModel.yearlyFlow.value = UiState.Success(value)
        }
    }

}

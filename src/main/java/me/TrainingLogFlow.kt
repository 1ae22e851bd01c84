/*
 * Upstream is collected only when this flow is collected. Each downstream Unit is emitted after
 * top3State is set, so a collector that reads top3State sees the new value.
 */
package me

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import app.ranking.ui.Top3State
import com.jalrilia.UiState
import com.jalrilia.trainingLog.TrainingLogViewModel

// Publishes each upstream Top3State as a success state, then emits Unit downstream.
class TrainingLogFlow(private val upstream: Flow<Any>, private val viewModel: TrainingLogViewModel) : Flow<Unit> {
    override suspend fun collect(collector: FlowCollector<Unit>) {
        upstream.collect(object : FlowCollector<Any> {
            override suspend fun emit(value: Any) {
                // A value that is not a Top3State throws ClassCastException here, which ends
                // collection before top3State changes.
                val result = value as Top3State
                viewModel.top3State.value = UiState.Success(result)
                collector.emit(Unit)
            }
        })
    }
}

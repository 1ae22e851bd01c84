/*
 * Maps a flow of nullable ScenicObject values into UiState.Success of TrainingState, converting
 * each value with toTrainingState as it is collected.
 */
package app.paging

import com.jalrilia.UiState
import com.jalrilia.common.ui.TrainingState
import com.jalrilia.video.ScenicObject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class TrainingStateFlow(
    private val source: Flow<ScenicObject?>
) : Flow<UiState.Success<TrainingState>> {
    override suspend fun collect(collector: FlowCollector<UiState.Success<TrainingState>>) {
        source.collect(ScenicCollector(collector))
    }

    private class ScenicCollector(
        private val collector: FlowCollector<UiState.Success<TrainingState>>
    ) : FlowCollector<ScenicObject?> {
        override suspend fun emit(value: ScenicObject?) {
            val state = (value as ScenicObject).toTrainingState()
            // Every collected value becomes a Success; this flow produces no loading or error
            // state of its own.
            collector.emit(UiState.Success(state))
        }
    }
}

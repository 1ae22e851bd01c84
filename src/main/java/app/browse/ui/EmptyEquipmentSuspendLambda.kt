/*
 * Supplies a fallback for a failed equipment flow: whatever the error, it emits one success state
 * whose equipment has an empty name, an empty logo URL and no videos.
 */
package app.browse.ui

import app.sensor.EquipmentTrainingInfo
import com.jalrilia.UiState
import kotlinx.coroutines.flow.FlowCollector

class EmptyEquipmentSuspendLambda :
    suspend (FlowCollector<UiState.Success<EquipmentTrainingInfo>>, Throwable) -> Unit {

    /**
     * The error is never read, so every failure yields the same value.
     */
    override suspend fun invoke(
        collector: FlowCollector<UiState.Success<EquipmentTrainingInfo>>,
        error: Throwable,
    ) {
        // The empty fallback value is built and emitted.
        collector.emit(emptyEquipment())
    }

    private fun emptyEquipment(): UiState.Success<EquipmentTrainingInfo> {
        return UiState.Success(
            EquipmentTrainingInfo(
                equipmentName = "",
                equipmentLogoUrl = "",
                videos = emptyList(),
            ),
        )
    }
}

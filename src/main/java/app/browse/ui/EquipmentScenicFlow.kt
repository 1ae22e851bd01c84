/*
 * Turns each upstream pair of an equipment model and its scenic videos into one success state
 * carrying an equipment training info. Collecting this flow collects the upstream with a collector
 * that builds that value and forwards it, so nothing runs until collection and one value goes out
 * per pair.
 */
package app.browse.ui

import app.sensor.EquipmentTrainingInfo
import com.jalrilia.UiState
import com.jalrilia.equipment.EquipmentModel
import com.jalrilia.video.ScenicObject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class EquipmentScenicFlow(
    private val upstream: Flow<Pair<EquipmentModel, List<ScenicObject>>>,
) : Flow<UiState.Success<EquipmentTrainingInfo>> {

    override suspend fun collect(collector: FlowCollector<UiState.Success<EquipmentTrainingInfo>>) {
        upstream.collect(EquipmentScenicCollector(collector))
    }

    class EquipmentScenicCollector(
        private val downstream: FlowCollector<UiState.Success<EquipmentTrainingInfo>>,
    ) : FlowCollector<Pair<EquipmentModel, List<ScenicObject>>> {
        override suspend fun emit(value: Pair<EquipmentModel, List<ScenicObject>>) {
            val model = value.first
            // Video order follows the upstream list, and an empty list gives an info with no
            // videos.
            val scenics = value.second.map { it.toTrainingState() }
            val data = EquipmentTrainingInfo(
                equipmentName = model.name,
                equipmentLogoUrl = model.logo,
                videos = scenics,
            )
            downstream.emit(UiState.Success(data))
        }
    }
}

/*
 * A FilterEvent that carries one equipment's name, logo URL and training states.
 */
package app.sensor

import com.jalrilia.common.ui.TrainingState
import events.FilterEvent

class EquipmentTrainingInfo(
    val equipmentName: String,
    val equipmentLogoUrl: String,
    val videos: List<TrainingState>
) : FilterEvent()

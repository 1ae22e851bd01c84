/*
 * Collects the details view model's event stream until it completes or the caller is cancelled. A
 * show-view event turns the progress flag on, and a listener-registration event stores its
 * listener as the edited sensor info. Any other event is ignored.
 */
package com.jalrilia.compose.screens.settings.screens.equipmentManagement

import androidx.compose.runtime.MutableState
import equipment.feed.SensorSink

internal suspend fun collectResult(
    viewModel: EquipmentDetailsViewModel,
    progressIndicate: MutableState<Boolean>,
    editedSensorInfo: MutableState<SensorSink?>
) {
    viewModel.eventFlow.collect { event ->
        when (event) {
            is EquipmentDetailsViewModel.TalterixEvent.ShowTalterixView -> {
                progressIndicate.value = true
            }
            is EquipmentDetailsViewModel.TalterixEvent.RegisterTalterixDataListener -> {
                editedSensorInfo.value = event.listener
            }
            else -> Unit
        }
    }
}

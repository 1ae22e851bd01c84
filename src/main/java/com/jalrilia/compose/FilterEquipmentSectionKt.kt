/*
 * Draws the equipment filter's options. For each option it shows a "same as my rig" switch and a
 * picker of equipment models taken from the view model's loading flow. Each user change is sent
 * back through updateStateFor as a copy of the option's current state. When the picker reports a
 * change while the list has not loaded, the current profile's machine type is sent through the
 * view model's event flow and written into the option state.
 */
package com.jalrilia.compose

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewModelScope
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.viewmodel.compose.viewModel
import com.jalrilia.UiState
import com.jalrilia.filter.FilterEquipment
import com.jalrilia.filter.FilterOptionState
import app.ui.device.ResourcePicker
import app.filter.ui.FilterEquipmentUiState
import kotlinx.coroutines.launch
import app.sensor.MachineType
import app.ui.PreviewData
import app.ui.showSwitchOption

@Composable
fun FilterEquipmentSection(
    filter: FilterEquipment,
    getStateFor: (filterId: Int, optionId: Int) -> FilterOptionState<FilterEquipmentUiState>,
    updateStateFor: (FilterEquipment, FilterOptionState<FilterEquipmentUiState>) -> Unit,
    model: FilterEquipmentComponentViewModel = hiltViewModel()
) {

    // Reading listState.value makes this composable recompose when the loading state changes,
    // which refreshes both the picker's data and the check in its changed callback.
    val listState = model.typesLoadingFlow
        .collectAsState()

    Column(
        modifier = Modifier.fillMaxWidth()) {
        filter.options.forEach { option ->
            val currState = getStateFor(filter.id, option.id).let {
                // An option with no stored state falls back to a default FilterEquipmentUiState.
                it.state ?: FilterEquipmentUiState()
            }

            // The effect is keyed on currState, so each state change cancels the old collector and
            // starts a new one that copies from the newest state. Without the key, an event could
            // overwrite newer fields with stale ones. Every option runs its own collector, so one
            // event updates every option of this filter.
            LaunchedEffect(currState) {
                model.eventFlow.collect {
                    when (it) {
                        is FilterEquipmentComponentViewModel.ViewEvent.UpdateMachineType ->
                            updateStateFor(
                                filter,
                                FilterOptionState(
                                    optionUid = option.id,
                                    state = currState.copy(myMachineType = it.machineType)
                                )
                            )
                    }
                }
            }
            showSwitchOption(
                description = stringResource(R.string.same_as_my_rig),
                checked = currState.useSameEquipmentAsMe
            ) {
                // Turning the switch on clears the selected model. For example, model X with the
                // switch off becomes null with the switch on. Turning it off keeps whatever model
                // is stored.
                updateStateFor(
                    filter,
                    FilterOptionState(
                        optionUid = option.id,
                        state = currState.copy(
                            selectedEquipmentModel =
                            if (it) null else currState.selectedEquipmentModel,
                            useSameEquipmentAsMe = it
                        )
                    )
                )
            }
            // The picker is disabled while the option follows the user's own equipment, so its
            // selection stays null in that mode.
            ResourcePicker(
                jalriliaContext = PreviewData.previewConfig,
                enabled = !currState.useSameEquipmentAsMe,
                index = R.string.rpm_algorithm,
                resource = listState.value,
                selected = currState.selectedEquipmentModel,
                modifier = Modifier.padding(horizontal = 16.dp),
                onItemSelected = { _, m ->
                    updateStateFor(
                        filter,
                        FilterOptionState(
                            optionUid = option.id,
                            state = currState.copy(
                                selectedEquipmentModel =
                                m
                            )
                        )
                    )
                },
                toText = { it.name },
                resourceDataToList = { it.values.flatten() },
                changed = {
                    if (listState.value !is UiState.Success)
                        model.viewModelScope.launch {
                            // This runs only while the list is not Success. If there is no profile
                            // or no equipment type, machineType is null and the event carries
                            // null.
                            val machineType = model.sessionProvider
                                .getCurrentProfile()?.equipmentType?.let {
                                    MachineType.fromType(it)
                                }

                            // The event is emitted before setMachineType, so the option state gets
                            // the machine type first. Because the flow has no buffer, this waits
                            // for the collectors, and if no effect is collecting, the event is
                            // dropped.
                            model.events.emit(
                                FilterEquipmentComponentViewModel.ViewEvent.UpdateMachineType(machineType?.value)
                            )
                            model.setMachineType(machineType)
                        }
                }
            )
        }
    }
}

package com.jalrilia.compose.screens.settings.screens.equipmentManagement

import androidx.compose.runtime.MutableState

/**
 * Reemplaza el equipo existente con el descubierto
 * Ejecuta la lógica de conexión con el nuevo equipo
 */
class ReplaceFoundEquipmentAction(
    private val viewModel: AdditionalSensorHelperViewModel,
    private val showDialog: MutableState<Boolean>,
    private val uiState: MutableState<AdditionalSensorHelperViewModel.DialogEvent.ShowDialogExists?>
) : () -> Unit {
    override fun invoke() {
        // The dialog is hidden before the replacement runs.
        showDialog.value = false

        // Ejecutar la función replaceFoundEquipment del ViewModel
        val event = uiState.value!!
        // uiState must hold a ShowDialogExists event when this runs. If it is null, the !! throws
        // before the view model is called.
        viewModel.replaceFoundEquipment(
            jalriliaEquipment = event.jalriliaEquipment,
            selectedDevice = event.foundDevice,
            connectionParams = event.equipmentId,
            profile = event.profile
        )
    }
}

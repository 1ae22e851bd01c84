/*
 * Handles a tap on an equipment card by selecting that item in the view model with the
 * connection-state listener; unlike the settings handler, it does not navigate.
 */
package app.equipment.management

import app.equipment3.EquipmentConnectionState
import com.jalrilia.compose.screens.settings.screens.equipmentManagement.EquipmentManagementScreenViewModel

class EquipmentConfirmHandler(
    private val viewModel: EquipmentManagementScreenViewModel,
    private val listener: EquipmentConnectionState,
) : (AddedEquipmentState) -> Unit {
    override fun invoke(item: AddedEquipmentState) {
        viewModel.selectProfile(item, listener)
    }
}

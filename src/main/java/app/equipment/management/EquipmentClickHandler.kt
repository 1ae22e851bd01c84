/*
 * Handles the settings action on an equipment card. It records the item in the management view
 * model together with the connection-state listener, then opens the equipment details screen.
 */
package app.equipment.management

import app.equipment3.EquipmentConnectionState
import app.navigation.screens.EquipmentDetailsDestination
import com.jalrilia.compose.screens.settings.screens.equipmentManagement.EquipmentManagementScreenViewModel
import navigation.NavigationController

class EquipmentClickHandler(
    private val viewModel: EquipmentManagementScreenViewModel,
    private val listener: EquipmentConnectionState,
    private val navigator: NavigationController,
) : (AddedEquipmentState) -> Unit {
    override fun invoke(item: AddedEquipmentState) {
        // The selection is made before navigating, so the view model already holds the chosen item
        // when the details destination is requested.
        viewModel.selectProfile(item, listener)
        navigator.navigateTo(EquipmentDetailsDestination)
    }
}

/*
 * When invoked, replaces the view model's whole state with a fresh EquipmentDetailsState built
 * from 0, which drops every earlier field value.
 */
package app.equipment.management

import com.jalrilia.compose.screens.settings.screens.equipmentManagement.EquipmentDetailsViewModel
import screens.EquipmentDetailsState

class ClearErrorCoroutine(private val viewModel: EquipmentDetailsViewModel) {

    suspend operator fun invoke() {
        viewModel.setState(EquipmentDetailsState(0))
    }
}

/*
 * Draws the whole equipment list as an EquipmentGrid. The models and three callbacks pass straight
 * through under the grid's parameter names: onModelSelected becomes toggleMapSet,
 * onProtocolToggled becomes onToggleClick, and protocolProvider becomes onSwitchStateProvider.
 */
package app.onboarding.equipment

import androidx.compose.runtime.Composable
import com.jalrilia.equipment.EquipmentModel

class EquipmentPickerContent(
    val models: List<EquipmentModel>,
    val onModelSelected: (Int) -> Unit,
    val onProtocolToggled: (Pair<Int, Boolean>) -> Unit,
    val protocolProvider: (Int) -> Pair<Int, Boolean>,
    val changed: Int
) {
    @Composable
    operator fun invoke() {
        EquipmentGrid(
            equipmentList = models,
            toggleMapSet = onModelSelected,
            onToggleClick = onProtocolToggled,
            onSwitchStateProvider = protocolProvider
        )
    }
}

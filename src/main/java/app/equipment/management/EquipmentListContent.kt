/*
 * Renders one row of a lazy equipment list as a profile card and wires up its three callbacks.
 * Edit only writes the item into the shared selectedItem state and raises selectedFlag, leaving
 * the caller's UI to react. Settings selects the item in the view model and opens the details
 * screen, and a card tap only selects it. Content must be called inside a LazyItemScope once for
 * each index of items.
 */
package app.equipment.management

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import app.equipment3.EquipmentConnectionState
import com.jalrilia.compose.screens.settings.screens.equipmentManagement.EquipmentManagementScreenViewModel
import navigation.NavigationController

class EquipmentListContent(
    private val items: List<AddedEquipmentState>,
    private val selectedFlag: MutableState<Boolean>,
    private val selectedItem: MutableState<AddedEquipmentState>,
    private val viewModel: EquipmentManagementScreenViewModel,
    private val listener: EquipmentConnectionState,
    private val navigator: NavigationController,
) {
    @Composable
    fun LazyItemScope.Content(index: Int) {
        // index must lie within items, otherwise this throws IndexOutOfBoundsException.
        val item = items[index]
        // The edit handler is remembered for each selectedFlag state object, so recompositions
        // reuse one instance, while the other two handlers are rebuilt on every composition.
        val function = remember(selectedFlag) {
            EquipmentSelectHandler(selectedItem, selectedFlag)
        }
        ProfileCard.ProfileCardContent(
            profile = item,
            onEdit = function,
            onSettings = EquipmentClickHandler(viewModel, listener, navigator),
            onCardClick = EquipmentConfirmHandler(viewModel, listener)
        )
    }
}

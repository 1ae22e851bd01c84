/*
 * Fills a lazy grid with one cell per equipment entry. On each call, invoke reads the current list
 * from items and passes its size to itemCountListener. It then registers that many cells, using a
 * content type built from the list and a composable built from EquipmentItemContent.
 * EquipmentItemContent receives the same list together with the selection flags, the view model,
 * the action handler and the navigator.
 */
package app.equipment.management

import F.LazyGridScope
import Y.l0_2
import Y.m0_2
import Y.u1_2
import navigation.DestinationsNavigator
import com.jalrilia.compose.screens.settings.screens.equipmentManagement.EquipmentManagementScreenViewModel
import persistentmap.ComposableLambdaImpl
import app.equipment3.EquipmentConnectionState

class EquipmentGridContent(
    private val items: u1_2<List<AddedEquipmentState>>,
    private val itemCountListener: l0_2,
    private val selectionActive: m0_2<Boolean>,
    private val selectedItem: m0_2<AddedEquipmentState>,
    private val viewModel: EquipmentManagementScreenViewModel,
    private val actionHandler: EquipmentConnectionState,
    private val navigator: DestinationsNavigator,
) : Function1<LazyGridScope, Unit> {
    override fun invoke(scope: LazyGridScope) {
        val size = items.value.size

        // Keep the item count state in sync with the list size
        itemCountListener.k(size)
        val list = items.value
        // The cell count, the content type and the item content all use this one list object, so
        // each index from 0 to list.size - 1 resolves against the same entries.
        scope.items(
            list.size,
            null,
            null,
            EquipmentContentType(NullResultLambda.INSTANCE, list),
            ComposableLambdaImpl(
                699646206,
                true,
                EquipmentItemContent(list, selectionActive, selectedItem, viewModel, actionHandler, navigator),
            ),
        )
    }
}

/*
 * Stores the chosen equipment item in shared Compose state and then raises the flag, so UI that
 * reads the flag finds the new item already set.
 */
package app.equipment.management

import androidx.compose.runtime.MutableState

internal class EquipmentSelectHandler(
    private val selectedItem: MutableState<AddedEquipmentState>,
    private val selectedFlag: MutableState<Boolean>,
) : (AddedEquipmentState) -> Unit {
    override fun invoke(item: AddedEquipmentState) {
        selectedItem.value = item
        selectedFlag.value = true
    }
}

/*
 * Flips selectedState and adds the item to the selection or removes it. The Boolean argument is
 * ignored, because the new state comes from negating the current one. For example, false becomes
 * true and the item is added.
 */
package me

import androidx.compose.runtime.MutableState
import app.dto.Platform
import androidx.compose.runtime.snapshots.SnapshotStateList

class ToggleSelectionLambda(
    private val selectedState: MutableState<Boolean>,
    private val selection: SnapshotStateList<Platform>,
    private val item: Platform
) : (Boolean) -> Unit {
    override fun invoke(value: Boolean) {
        val isSelected = !selectedState.value

        if (isSelected) {
            selection.add(item)
        } else {
            selection.remove(item)
        }

        selectedState.value = isSelected
    }
}

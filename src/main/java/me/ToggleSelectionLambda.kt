package me

import Y.MutableState
import app.dto.Platform
import i0.SnapshotList

class ToggleSelectionLambda(
    private val selectedState: MutableState<Boolean>,
    private val selection: SnapshotList<Platform>,
    private val item: Platform
) : (Boolean) -> Unit {
    override fun invoke(value: Boolean) {
        // The argument is ignored, and the new value flips selectedState. The list changes before
        // the flag does.
        val isSelected = !selectedState.value

        if (isSelected) {
            selection.add(item)
        } else {
            selection.remove(item)
        }

        selectedState.value = isSelected
    }
}

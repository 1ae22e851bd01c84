/*
 * Connects the toggle state of an equipment grid to EquipmentGrid. It wraps the registry in a
 * BooleanMapLookup, clears hasCamera whenever a toggle is switched on, and reports each id's
 * stored state.
 */
package app.onboarding.equipment

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import com.jalrilia.equipment.EquipmentModel

@Composable
 fun ToggleGroupContent(
    equipmentList: List<EquipmentModel>,
    hasCamera: MutableState<Boolean>,
    toggleStateMap: MutableState<List<Pair<Int, Boolean>>>,
    registry: Map<Int, Boolean>,
    registerToggle: (Pair<Int, Boolean>) -> Unit,
    updateState: (Pair<Int, Boolean>) -> Unit
) {
    val toggleStateMapWrapper = BooleanMapLookup(registry, registerToggle)


    // The handler is rebuilt only when hasCamera or updateState changes.
    val clickHandler = remember(hasCamera, updateState) {
        { toggle: Pair<Int, Boolean> ->
            if (toggle.second) {
                hasCamera.value = false
            }
            updateState(toggle)
        }
    }

    // This is not remembered. While toggleStateMap is empty, every id reports false even if the
    // registry holds true, for example {3: true} still gives 3 to false.
    val provider = { id: Int ->
        if (toggleStateMap.value.isEmpty())
            id to false
        else id to (registry[id] ?: false)

    }

    EquipmentGrid(
        equipmentList = equipmentList,
        toggleMapSet = toggleStateMapWrapper,
        onToggleClick = clickHandler,
        onSwitchStateProvider = provider
    )

}

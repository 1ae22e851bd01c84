/*
 * Draws equipment models in groups, each under a heading character and followed by an
 * EquipmentGrid. invoke pairs each grid item with its owned flag from the registry, registers it,
 * and sends clicks to updateState. A click that selects an item also clears isTvState.
 */
package app.onboarding.equipment

import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.onboarding3.HeadingText
import com.jalrilia.equipment.EquipmentModel

class RenderRegistryGroups(
    val groups: Map<Char, List<EquipmentModel>>,
    val isTvState: MutableState<Boolean>,
    val selectedItems: MutableState<List<Pair<Int, Boolean>>>
) {
    @Composable
    operator fun invoke(
        registry: Map<Int, Boolean>,
        registerToggle: (Pair<Int, Boolean>) -> Unit,
        updateState: (Pair<Int, Boolean>) -> Unit
    ) {
        // Headings appear in the map's own iteration order.
        groups.forEach { (char, models) ->
            HeadingText(
                content = char,
                modifier = Modifier.padding(vertical = 10.dp)
            )
            EquipmentGrid(
                toggleMapSet = {
                    val owned = registry[it] ?: false
                    registerToggle(it to owned)
                },
                onToggleClick = remember(isTvState, updateState) {
                    { pair: Pair<Int, Boolean> ->
                        if (pair.second) {
                            // Only a selecting click clears it; a deselecting click leaves it as
                            // it was.
                            isTvState.value = false
                        }
                        updateState(pair)
                    }
                },
                equipmentList = models,
                onSwitchStateProvider = {
                    if (selectedItems.value.isEmpty()) {
                        // While nothing is selected, every switch shows off, whatever the registry
                        // holds.
                        return@EquipmentGrid it to false

                    }
                    it to (registry[it] ?: false)
                }
            )
        }
    }
}

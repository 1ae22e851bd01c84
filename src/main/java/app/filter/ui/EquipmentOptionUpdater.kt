/*
 * Adapts a filter update callback to take equipment updates. It ignores the equipment passed at
 * call time and always forwards the equipment given to the constructor, together with the updated
 * state.
 */
package app.filter.ui

import com.jalrilia.filter.Filter
import com.jalrilia.filter.FilterEquipment
import com.jalrilia.filter.FilterOptionState

class EquipmentOptionUpdater(
        onUpdate: (Filter, FilterOptionState<*>) -> Unit,
        equipment: FilterEquipment
) : (FilterEquipment, FilterOptionState<*>) -> Unit by { _: FilterEquipment, updatedState: FilterOptionState<*> ->
    onUpdate(equipment, updatedState)
}

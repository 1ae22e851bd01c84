/*
 * Equipment filter UI state, where every field defaults to false or null.
 */
package app.filter.ui

import com.jalrilia.equipment.EquipmentModel

data class FilterEquipmentUiState(
        val useSameEquipmentAsMe: Boolean = false,
        val myMachineType: String? = null,

        val selectedEquipmentModel: EquipmentModel? = null
)

/*
 * Keeps the TV equipment list state in step with the database. A coroutine started at construction
 * collects the loadAllGt2 flow, wraps each stored equipment in an EquipmentUI and publishes a new
 * EquipmentListState through the read-only equipments flow.
 */
package com.jalrilia.compose.tv.equipment

import android.content.SharedPreferences
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.jalrilia.api.helper.db.JalriliaDatabase
import equipmentlist.EquipmentListState
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class MyEquipmentsListViewModel(
        private val sharedPreferences: SharedPreferences,
        private val database: JalriliaDatabase
) : ViewModel() {

    /**
     * Holds EquipmentListState() defaults until the database flow first emits.
     */
    private val mutableEquipments = MutableStateFlow(EquipmentListState())
    val equipments: StateFlow<EquipmentListState> = mutableEquipments.asStateFlow()

    init {
        // Collection runs in viewModelScope, so it stops when the ViewModel is cleared.
        viewModelScope.launch {
            database.equipmentDeviceDao().loadAllGt2().collect { equipments ->
                // Convert objects in database to view objects
                val equipmentsUi = equipments.map {
                    EquipmentUI().apply {
                        this.equipment = it
                    }
                }
                // Each emission replaces the whole state rather than merging into it.
                mutableEquipments.value = EquipmentListState(equipmentsUi)
            }
        }
    }
}

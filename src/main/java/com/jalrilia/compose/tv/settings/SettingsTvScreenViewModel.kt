/*
 * Holds the TV settings screen's state (equipment name, unit system and new-interface flag) and
 * writes changes back to SharedPreferences. The constructor reads the stored values once into a
 * MutableStateFlow, which is exposed as uiState and as the read-only state. The setters update
 * that flow and persist under the keys "unit" and "showNewInterface". setUnitType also passes the
 * unit to UnitFormatter. screenPadding maps the inherited paddingState into dp values and is
 * shared eagerly in viewModelScope, so it begins with zero padding.
 */
package com.jalrilia.compose.tv.settings

import android.content.SharedPreferences
import app.core.AppConfig
import app.paging.ContentViewModel
import app.settings.ApplicationStateHandler
import app.settings.tv.SettingsTvState
import checksum.UnitFormatter
import com.jalrilia.metric.UnitType
import equipment.EquipmentManager
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn

/** The screen's padding in dp, as the TV settings lay themselves out. */
data class ScreenPadding(val horizontal: Dp = 0.dp, val vertical: Dp = 0.dp)

class SettingsTvScreenViewModel(
    private val sharedPreferences: SharedPreferences,
    private val applicationStateHandler: ApplicationStateHandler,
    jalriliaContext: AppConfig
) : ContentViewModel(jalriliaContext, applicationStateHandler) {
    /**
     * Starts at SettingsTvState() defaults, which init overwrites with the stored values.
     */
    private val mutableUiState = MutableStateFlow(SettingsTvState())
    val uiState = mutableUiState
    /** The same state, under the name the TV settings screen reads. */
    val state: StateFlow<SettingsTvState> = mutableUiState.asStateFlow()
    /** The application padding, in dp. */
    val screenPadding: StateFlow<ScreenPadding> = paddingState
        .map { ScreenPadding(it.horizontal.dp, it.vertical.dp) }
        .stateIn(viewModelScope, SharingStarted.Eagerly, ScreenPadding())

    /**
     * Reads preferences synchronously, so the first collected state already holds the stored
     * settings.
     */
    init {
        val profileName = EquipmentManager.getUniqueInstance().equipmentName
        // A missing key, or a null stored string, falls back to the metric type string.
        val units = sharedPreferences.getString("unit", UnitType.METRIC.type) ?: UnitType.METRIC.type
        // Any stored string other than the metric type maps to IMPERIAL, including one that
        // matches no UnitType.
        val selectedUnitType = if (units == UnitType.METRIC.type) {
            UnitType.METRIC
        } else {
            UnitType.IMPERIAL
        }
        // The flag defaults to false when it has never been saved.
        val showNewInterface = sharedPreferences.getBoolean("showNewInterface", false)
        mutableUiState.value = SettingsTvState(profileName, selectedUnitType, showNewInterface)
    }

    /**
     * Updates the state first so the screen reflects the change at once, then persists it with
     * apply(), which writes in the background.
     */
    fun setNewInterfaceEnabled(enabled: Boolean) {
        mutableUiState.update {
            it.copy(showNewInterface = enabled)
        }
        sharedPreferences.edit().putBoolean("showNewInterface", enabled).apply()
    }

    /**
     * Alias for setNewInterfaceEnabled with identical behaviour.
     */
    fun updateShowNewInterface(enabled: Boolean) = setNewInterfaceEnabled(enabled)

    /**
     * Alias for setUnitType with identical behaviour.
     */
    fun updateUnitType(unitType: UnitType) = setUnitType(unitType)

    /**
     * Stores the unit's type string, which is the same value init compares against METRIC on the
     * next launch.
     */
    fun setUnitType(unitType: UnitType) {
        sharedPreferences.edit().putString("unit", unitType.type).apply()
        // Keeps the shared formatter on the newly chosen unit system before the screen state
        // changes.
        UnitFormatter.instance.updateSettings(unitType.type)
        mutableUiState.update {
            it.copy(unitTypeSelected = unitType)
        }
    }
}

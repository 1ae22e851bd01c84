/*
 * Settings screen state, defaulting to an empty equipment name, metric units and the new interface
 * off.
 */
package app.settings.tv

import com.jalrilia.metric.UnitType
import events.FilterEvent

data class SettingsTvState(
    val equipmentName: String = "",
    val unitTypeSelected: UnitType = UnitType.METRIC,
    val showNewInterface: Boolean = false,
) : FilterEvent()

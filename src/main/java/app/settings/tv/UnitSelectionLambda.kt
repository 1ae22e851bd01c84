/*
 * Applies a chosen unit type to the view model, closes the units dialog and marks UNITS as the
 * current section, in that order.
 */
package app.settings.tv

import androidx.compose.runtime.MutableState
import com.jalrilia.compose.tv.settings.SettingsTvScreenViewModel
import com.jalrilia.metric.UnitType

internal class UnitSelectionLambda(
    private val `$viewModel`: SettingsTvScreenViewModel,
    private val `$showUnitsDialog`: MutableState<Boolean>,
    private val `$section`: MutableState<PlayStateListener>,
) : Function1<UnitType, Unit> {
    override operator fun invoke(it: UnitType) {
        `$viewModel`.setUnitType(unitType = it)
        `$showUnitsDialog`.value = false
        // UNITS is one of the sections for which SettingsNavigationEffect requests focus on the
        // units chip.
        `$section`.value = PlayStateListener.UNITS
    }
}

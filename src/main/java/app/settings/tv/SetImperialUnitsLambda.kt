/*
 * Confirms imperial units by switching the view model to UnitType.IMPERIAL, then closes the units
 * dialog by clearing its shared visibility state.
 */
package app.settings.tv

import androidx.compose.runtime.MutableState
import com.jalrilia.compose.tv.settings.SettingsTvScreenViewModel
import com.jalrilia.metric.UnitType

internal class SetImperialUnitsLambda(
    private val `$viewModel`: SettingsTvScreenViewModel,
    private val `$showUnitsDialog`: MutableState<Boolean>,
) : Function0<Unit> {
    override operator fun invoke() {
        `$viewModel`.setUnitType(unitType = UnitType.IMPERIAL)
        `$showUnitsDialog`.value = false
    }
}

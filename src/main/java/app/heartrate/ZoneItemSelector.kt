/*
 * A callback that writes the chosen mode into the view model's mutable heart-rate state and then
 * recomputes the zones, so they reflect the newly selected mode.
 */
package app.heartrate

import com.jalrilia.compose.screens.settings.screens.profile.HeartRateSettingsViewModel
import kotlinx.coroutines.flow.update

class ZoneItemSelector(private val viewModel: HeartRateSettingsViewModel) : (HeartRateMode) -> Unit {
    override fun invoke(mode: HeartRateMode) {
        viewModel.mutableHeartRateState.update { it.copy(mode = mode) }
        viewModel.recomputeZones()
    }
}

/*
 * An Int callback that stores the value as restBpm in the view model's mutable state and then
 * recomputes the zones. The state update comes first so that the recomputation sees the new
 * resting bpm.
 */
package app.heartrate

import com.jalrilia.compose.screens.settings.screens.profile.HeartRateSettingsViewModel
import kotlinx.coroutines.flow.update

class IntValueSetter(private val viewModel: HeartRateSettingsViewModel) : (Int) -> Unit {
    override fun invoke(value: Int) {
        viewModel.mutableHeartRateState.update { it.copy(restBpm = value) }
        viewModel.recomputeZones()
    }
}

/*
 * A no-argument action that replaces the mutable heart-rate state with a default HeartRateState
 * and then calls resetZones, so the zones follow the cleared state.
 */
package app.heartrate

import com.jalrilia.compose.screens.settings.screens.profile.HeartRateSettingsViewModel
import kotlinx.coroutines.flow.update

class ResetStateAction(private val viewModel: HeartRateSettingsViewModel) : () -> Unit {
    override fun invoke() {
        viewModel.mutableHeartRateState.update { HeartRateState() }
        viewModel.resetZones()
    }
}

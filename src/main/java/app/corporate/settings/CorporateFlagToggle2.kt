package app.corporate.settings

import androidx.compose.runtime.State
import com.jalrilia.compose.screens.settings.screens.corporate.CorporateModeSettingsViewModel

/**
 * Represents a (Boolean) -> Unit operation that updates the mandatoryFields flag.
 *
 * @property viewModel [CorporateModeSettingsViewModel].
 * @property state holder of the current [CorporateModeSettingState].
 */
class CorporateFlagToggle2(val viewModel: CorporateModeSettingsViewModel, val state: State<CorporateModeSettingState>) : (Boolean) -> Unit {
    override fun invoke(it: Boolean) {
        // Only mandatoryFields takes the new value; the rest is copied from state.value as it
        // stands at call time.
        viewModel.updateState(state.value.copy(mandatoryFields = it))
    }
}

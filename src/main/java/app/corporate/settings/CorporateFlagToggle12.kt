package app.corporate.settings

import androidx.compose.runtime.State
import com.jalrilia.compose.screens.settings.screens.corporate.CorporateModeSettingsViewModel

/**
 * Represents a (Boolean) -> Unit operation that updates the discoveryModeOnly flag.
 *
 * @property viewModel [CorporateModeSettingsViewModel].
 * @property state holder of the current [CorporateModeSettingState].
 */
class CorporateFlagToggle12(val viewModel: CorporateModeSettingsViewModel, val state: State<CorporateModeSettingState>) : (Boolean) -> Unit {
    override fun invoke(it: Boolean) {
        // The state is read at call time, so all fields other than discoveryModeOnly carry over
        // from the latest value.
        viewModel.updateState(state.value.copy(discoveryModeOnly = it))
    }
}

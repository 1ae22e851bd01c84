package app.corporate.settings

import androidx.compose.runtime.State
import com.jalrilia.compose.screens.settings.screens.corporate.CorporateModeSettingsViewModel

/**
 * Represents a (Boolean) -> Unit operation that updates the showUsernameField flag.
 *
 * @property viewModel [CorporateModeSettingsViewModel].
 * @property state holder of the current [CorporateModeSettingState].
 */
class CorporateFlagToggle4(val viewModel: CorporateModeSettingsViewModel, val state: State<CorporateModeSettingState>) : (Boolean) -> Unit {
    override fun invoke(it: Boolean) {
        // Only showUsernameField takes the argument; other fields come from state.value as read at the
        // moment of the call.
        viewModel.updateState(state.value.copy(showUsernameField = it))
    }
}

package app.corporate.settings

import androidx.compose.runtime.State
import com.jalrilia.compose.screens.settings.screens.corporate.CorporateModeSettingsViewModel

/**
 * Represents a (Boolean) -> Unit operation that updates the showEmailField flag.
 *
 * @property viewModel [CorporateModeSettingsViewModel].
 * @property state holder of the current [CorporateModeSettingState].
 */
class CorporateFlagToggle5(val viewModel: CorporateModeSettingsViewModel, val state: State<CorporateModeSettingState>) : (Boolean) -> Unit {
    override fun invoke(it: Boolean) {
        // Only showEmailField takes the argument; all other fields are copied from the holder's value at
        // call time.
        viewModel.updateState(state.value.copy(showEmailField = it))
    }
}

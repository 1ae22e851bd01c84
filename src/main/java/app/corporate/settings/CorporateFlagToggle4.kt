package app.corporate.settings

import Y.u1_2
import com.jalrilia.compose.screens.settings.screens.corporate.CorporateModeSettingsViewModel

/**
 * Represents a (Boolean) -> Unit operation that updates the flagThree flag.
 *
 * @property viewModel [CorporateModeSettingsViewModel].
 * @property state holder of the current [CorporateModeSettingState].
 */
class CorporateFlagToggle4(val viewModel: CorporateModeSettingsViewModel, val state: u1_2<CorporateModeSettingState>) : (Boolean) -> Unit {
    override fun invoke(it: Boolean) {
        // Only flagThree takes the argument; other fields come from state.value as read at the
        // moment of the call.
        viewModel.updateState(state.value.copy(flagThree = it))
    }
}

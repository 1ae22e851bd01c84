package app.corporate.settings

import Y.u1_2
import com.jalrilia.compose.screens.settings.screens.corporate.CorporateModeSettingsViewModel

/**
 * Represents a (Boolean) -> Unit operation that updates the flagFive flag.
 *
 * @property viewModel [CorporateModeSettingsViewModel].
 * @property state holder of the current [CorporateModeSettingState].
 */
class CorporateFlagToggle6(val viewModel: CorporateModeSettingsViewModel, val state: u1_2<CorporateModeSettingState>) : (Boolean) -> Unit {
    override fun invoke(it: Boolean) {
        // Only flagFive takes the argument; the rest of the state is copied from the holder's
        // value at call time.
        viewModel.updateState(state.value.copy(flagFive = it))
    }
}

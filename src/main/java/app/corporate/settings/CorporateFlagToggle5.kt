package app.corporate.settings

import Y.u1_2
import com.jalrilia.compose.screens.settings.screens.corporate.CorporateModeSettingsViewModel

/**
 * Represents a (Boolean) -> Unit operation that updates the flagFour flag.
 *
 * @property viewModel [CorporateModeSettingsViewModel].
 * @property state holder of the current [CorporateModeSettingState].
 */
class CorporateFlagToggle5(val viewModel: CorporateModeSettingsViewModel, val state: u1_2<CorporateModeSettingState>) : (Boolean) -> Unit {
    override fun invoke(it: Boolean) {
        // Only flagFour takes the argument; all other fields are copied from the holder's value at
        // call time.
        viewModel.updateState(state.value.copy(flagFour = it))
    }
}

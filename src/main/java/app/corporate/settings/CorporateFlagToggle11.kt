package app.corporate.settings

import androidx.compose.runtime.State
import com.jalrilia.compose.screens.settings.screens.corporate.CorporateModeSettingsViewModel

/**
 * Represents a (Boolean) -> Unit operation that updates the sendCopyToMailAccount flag.
 *
 * @property viewModel [CorporateModeSettingsViewModel].
 * @property state holder of the current [CorporateModeSettingState].
 */
class CorporateFlagToggle11(val viewModel: CorporateModeSettingsViewModel, val state: State<CorporateModeSettingState>) : (Boolean) -> Unit {
    override fun invoke(it: Boolean) {
        // Reads state.value at call time, not when built, so every other field keeps its latest
        // value and only sendCopyToMailAccount changes.
        viewModel.updateState(state.value.copy(sendCopyToMailAccount = it))
    }
}

package app.corporate.settings

import androidx.compose.runtime.State
import com.jalrilia.compose.screens.settings.screens.corporate.CorporateModeSettingsViewModel

/**
 * Represents a (String) -> Unit operation that updates the terms and conditions text.
 *
 * @property viewModel [CorporateModeSettingsViewModel].
 * @property state holder of the current [CorporateModeSettingState].
 */
class CorporateTextUpdate13(val viewModel: CorporateModeSettingsViewModel, val state: State<CorporateModeSettingState>) : (String) -> Unit {
    override fun invoke(it: String) {
        // The text is stored as given, with no trimming; an empty string also replaces the terms.
        viewModel.updateState(state.value.copy(termsAndCondition = it))
    }
}

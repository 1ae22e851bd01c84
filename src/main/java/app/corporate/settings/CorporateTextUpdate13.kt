package app.corporate.settings

import Y.u1_2
import com.jalrilia.compose.screens.settings.screens.corporate.CorporateModeSettingsViewModel

/**
 * Represents a (String) -> Unit operation that updates the notes text.
 *
 * @property viewModel [CorporateModeSettingsViewModel].
 * @property state holder of the current [CorporateModeSettingState].
 */
class CorporateTextUpdate13(val viewModel: CorporateModeSettingsViewModel, val state: u1_2<CorporateModeSettingState>) : (String) -> Unit {
    override fun invoke(it: String) {
        // The text is stored as given, with no trimming; an empty string also replaces notes.
        viewModel.updateState(state.value.copy(notes = it))
    }
}

package app.corporate.settings

import androidx.compose.runtime.State
import com.jalrilia.compose.screens.settings.screens.corporate.CorporateModeSettingsViewModel

/**
 * Represents a (String) -> Unit operation that updates the name of the third custom field.
 *
 * @property viewModel [CorporateModeSettingsViewModel].
 * @property state holder of the current [CorporateModeSettingState].
 */
class CustomFieldTextUpdate3(val viewModel: CorporateModeSettingsViewModel, val state: State<CorporateModeSettingState>) : (String) -> Unit {
    override fun invoke(it: String) {
        // The nested copy changes only the fieldName of customFieldThree; its type and every other
        // state field come from the current value.
        viewModel.updateState(state.value.copy(customFieldThree = state.value.customFieldThree.copy(fieldName = it)))
    }
}

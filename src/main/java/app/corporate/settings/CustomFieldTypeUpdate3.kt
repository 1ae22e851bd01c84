package app.corporate.settings

import androidx.compose.runtime.State
import com.jalrilia.CustomFieldType
import com.jalrilia.compose.screens.settings.screens.corporate.CorporateModeSettingsViewModel

/**
 * Represents a (CustomFieldType) -> Unit operation that updates the type of the third custom field.
 *
 * @property viewModel [CorporateModeSettingsViewModel].
 * @property state holder of the current [CorporateModeSettingState].
 */
class CustomFieldTypeUpdate3(val viewModel: CorporateModeSettingsViewModel, val state: State<CorporateModeSettingState>) : (CustomFieldType) -> Unit {
    override fun invoke(it: CustomFieldType) {
        // Only the type of customFieldThree changes. Its fieldName is kept from the current value,
        // so this and CustomFieldTextUpdate3 each update a different part of the field.
        viewModel.updateState(state.value.copy(customFieldThree = state.value.customFieldThree.copy(fieldType = it)))
    }
}

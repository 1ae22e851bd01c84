package app.corporate.settings

import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import com.jalrilia.compose.screens.settings.screens.corporate.CorporateModeSettingsViewModel

/**
 * Content shown inside an AnimatedVisibility: the editor of the second custom field.
 *
 * @param viewModel [CorporateModeSettingsViewModel].
 * @param state holder of the current [CorporateModeSettingState].
 */
@Composable
fun AnimatedGroupContent2(viewModel: CorporateModeSettingsViewModel, state: State<CorporateModeSettingState>) {
        // Index 2 ties this editor to customFieldTwo; setSelectedSettingTab below must use the same index,
        // or a different field would be affected.
        val step = viewModel.getStep(2)
        // Each callback replaces customFieldTwo with a copy of its current value, so a name edit
        // keeps the type and a type edit keeps the name.
        showCustomFieldEditor(
            index = step,
            field = state.value.customFieldTwo,
            onTextChanged = {
                viewModel.updateState(state.value.copy(customFieldTwo = state.value.customFieldTwo.copy(fieldName = it)))
            },
            onFieldTypeChanged = {
                viewModel.updateState(state.value.copy(customFieldTwo = state.value.customFieldTwo.copy(fieldType = it)))
            },
            onDismiss = { viewModel.setSelectedSettingTab(2) },
        )
}

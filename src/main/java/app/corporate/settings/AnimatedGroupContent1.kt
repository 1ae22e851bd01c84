package app.corporate.settings

import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import com.jalrilia.compose.screens.settings.screens.corporate.CorporateModeSettingsViewModel

/**
 * Content shown inside an AnimatedVisibility: the editor of the first custom field.
 *
 * @param viewModel [CorporateModeSettingsViewModel].
 * @param state holder of the current [CorporateModeSettingState].
 */
@Composable
fun AnimatedGroupContent1(viewModel: CorporateModeSettingsViewModel, state: State<CorporateModeSettingState>) {
        // Index 1 ties this editor to customFieldOne; setSelectedSettingTab below must use the same index,
        // or a different field would be affected.
        val step = viewModel.getStep(1)
        // Each callback replaces customFieldOne with a copy of its current value, so a name edit
        // keeps the type and a type edit keeps the name.
        showCustomFieldEditor(
            index = step,
            field = state.value.customFieldOne,
            onTextChanged = {
                viewModel.updateState(state.value.copy(customFieldOne = state.value.customFieldOne.copy(fieldName = it)))
            },
            onFieldTypeChanged = {
                viewModel.updateState(state.value.copy(customFieldOne = state.value.customFieldOne.copy(fieldType = it)))
            },
            onDismiss = { viewModel.setSelectedSettingTab(1) },
        )
}

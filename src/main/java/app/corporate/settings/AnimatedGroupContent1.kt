package app.corporate.settings

import Y.u1_2
import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable
import com.jalrilia.compose.screens.settings.screens.corporate.CorporateModeSettingsViewModel

/**
 * Content shown inside an AnimatedVisibility: the editor of the first custom field.
 *
 * @property viewModel [CorporateModeSettingsViewModel].
 * @property state holder of the current [CorporateModeSettingState].
 */
class AnimatedGroupContent1(val viewModel: CorporateModeSettingsViewModel, val state: u1_2<CorporateModeSettingState>) {
    @Composable
    operator fun AnimatedVisibilityScope.invoke() {
        // Index 1 ties this editor to customFieldOne; toggleOption below must use the same index,
        // or a different field would be affected.
        val step = viewModel.resolveStep(1)
        // Each callback replaces customFieldOne with a copy of its current value, so a name edit
        // keeps the type and a type edit keeps the name.
        CorporateModeSettingsScreen2.showCustomFieldEditor(
            step = step,
            value = state.value.customFieldOne,
            onTextChanged = {
                viewModel.updateState(state.value.copy(customFieldOne = state.value.customFieldOne.copy(fieldName = it)))
            },
            onTypeChanged = {
                viewModel.updateState(state.value.copy(customFieldOne = state.value.customFieldOne.copy(type = it)))
            },
            onPositionChanged = { viewModel.toggleOption(1) },
        )
    }
}

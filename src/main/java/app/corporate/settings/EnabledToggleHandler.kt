/*
 * Adapts a Boolean switch callback into a settings update: each call copies the current state,
 * replacing only isEnabled, and passes it to the view model.
 */
package app.corporate.settings

import androidx.compose.runtime.State
import com.jalrilia.compose.screens.settings.screens.corporate.CorporateModeSettingsViewModel

internal class EnabledToggleHandler(
    private val viewModel: CorporateModeSettingsViewModel,
    private val settingsState: State<CorporateModeSettingState>
) : (Boolean) -> Unit {

    override fun invoke(newValue: Boolean) {
        // settingsState is read at call time, so the copy keeps any changes made since the handler
        // was created.
        viewModel.updateState(settingsState.value.copy(isEnabled = newValue))
    }
}

/*
 * Adapts a Boolean switch callback into a settings update: each call copies the current state with
 * only enableReUseData replaced and hands it to the view model.
 */
package app.corporate.settings

import androidx.compose.runtime.State
import com.jalrilia.compose.screens.settings.screens.corporate.CorporateModeSettingsViewModel

internal class ReuseDataToggleHandler(
    private val viewModel: CorporateModeSettingsViewModel,
    private val settingsState: State<CorporateModeSettingState>
) : (Boolean) -> Unit {

    override fun invoke(newValue: Boolean) {
        // Reading settingsState.value here, not at construction, keeps the other properties
        // current when the copy is made.
        viewModel.updateState(
            settingsState.value.copy(enableReUseData = newValue)
        )
    }
}

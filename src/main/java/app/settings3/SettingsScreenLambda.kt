/*
 * Composable-lambda object that renders SettingsStateContent with the captured view model, screen
 * state and dismiss callback.
 */
package app.settings3

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import com.jalrilia.compose.screens.settings.SettingsViewModel

class SettingsScreenLambda(
    private val viewModel: SettingsViewModel,
    private val state: ScreenState,
    private val onDismiss: () -> Unit,
    private val changedFlags: Int,
) : Function2<Composer, Int, Unit> {
    override fun invoke(composer: Composer, changed: Int) {
        // The changed argument is not read. The captured flags get their lowest bit set before
        // updateChangedFlags, so 0 becomes 1.
        SettingsStateContent(
            viewModel,
            state,
            onDismiss,
            composer,
            updateChangedFlags(changedFlags or 1)
        )
    }
}

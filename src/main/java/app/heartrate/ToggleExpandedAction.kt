/*
 * Flips a shared expanded flag and keeps the view model's selected index in step with it,
 * restoring savedIndex on opening and clearing the selection on closing.
 */
package app.heartrate

import androidx.compose.runtime.MutableState
import com.jalrilia.compose.screens.settings.screens.profile.ProfileSettingsViewModel

class ToggleExpandedAction(
    private val viewModel: ProfileSettingsViewModel,
    private val expandedState: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        expandedState.value = !expandedState.value

        // The flag is read after the flip, so this branch runs when opening.
        if (expandedState.value) {
            viewModel.setSelectedIndex(viewModel.savedIndex)
        } else {
            // On closing, the manual ftp value, or 0 if any link is null, becomes the index
            // restored next time.
            val lastSelected = viewModel.profileState.value?.performances?.ftp?.manual ?: 0
            viewModel.savedIndex = lastSelected
            viewModel.setSelectedIndex(null)
        }
    }
}

/*
 * Sets the view model's saveState to Loading. SaveZonesAction runs this in onStart, before the
 * profile update begins.
 */
package app.heartrate

import com.jalrilia.compose.screens.settings.screens.profile.HeartRateSettingsViewModel
import com.jalrilia.UiState

class ResetSaveStateAction(
    private val viewModel: HeartRateSettingsViewModel
){

    // Marks the save as in progress
    suspend fun run() {
        viewModel.saveState.value = UiState.Loading
    }
}

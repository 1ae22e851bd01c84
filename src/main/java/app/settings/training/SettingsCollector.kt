/*
 * Writes the view model's current training parameters into the settings store, replacing only the
 * trainingSettings field of the stored data via copy.
 */
package app.settings.training

import com.jalrilia.compose.screens.settings.screens.trainings.TrainingSettingsViewModel

class SettingsCollector(private val viewModel: TrainingSettingsViewModel) {

    suspend fun updateSettings() {
        viewModel.settingsStore.updateData {
            it.copy(trainingSettings = viewModel.parametersState.value)
        }
    }
}

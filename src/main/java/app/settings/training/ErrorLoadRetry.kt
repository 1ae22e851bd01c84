/*
 * Callable that calls the view model's loadWithError with the captured text.
 */
package app.settings.training

import com.jalrilia.compose.screens.settings.screens.trainings.TrainingSettingsViewModel

class ErrorLoadRetry(
    val state: TrainingSettingsViewModel,
    val text: String,
) : () -> Unit {
    override fun invoke() = state.loadWithError(text)
}

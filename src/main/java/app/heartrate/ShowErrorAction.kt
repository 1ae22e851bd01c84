/*
 * Puts a failed save into UiState.Error, carrying the throwable so the screen's error branch can
 * react. It then sets saveState back to Idle, which enables the Save button again.
 */
package app.heartrate

import com.jalrilia.compose.screens.settings.screens.profile.HeartRateSettingsViewModel
import com.jalrilia.UiState
import kotlinx.coroutines.delay
import kotlin.time.Duration.Companion.seconds

class ShowErrorAction(
    private val viewModel: HeartRateSettingsViewModel,
    private val error: Throwable
) {

    // Shows the error for a second, then returns to idle
    suspend fun run() {
        viewModel.run {
            saveState.run {
                value = UiState.Error(exception = error)
                delay(1.seconds)
                value = UiState.Idle
            }
        }
    }
}

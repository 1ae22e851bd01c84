/*
 * Receives each value the profile update emits and sets saveState to Success(Unit). The emitted
 * value itself is ignored.
 */
package app.heartrate

import com.jalrilia.compose.screens.settings.screens.profile.HeartRateSettingsViewModel
import com.jalrilia.UiState
import kotlinx.coroutines.flow.FlowCollector

class SaveResultCollector(
    private val viewModel: HeartRateSettingsViewModel
) : FlowCollector<Any?> {

    override suspend fun emit(value: Any?) {
        viewModel.run {
            saveState.run {
                this.value = UiState.Success(Unit)
            }
        }
    }
}

/*
 * Handles a failed save by launching ShowErrorAction in viewModelScope, so its one-second delay
 * does not hold up the flow's catch block.
 */
package app.heartrate

import androidx.lifecycle.viewModelScope
import com.jalrilia.compose.screens.settings.screens.profile.HeartRateSettingsViewModel
import kotlinx.coroutines.launch

class SaveErrorHandler(
    private val viewModel: HeartRateSettingsViewModel
) {

    operator fun invoke(error: Throwable) {
        viewModel.run {
            viewModelScope.launch {
                ShowErrorAction(viewModel, error).run()
            }
        }
    }
}

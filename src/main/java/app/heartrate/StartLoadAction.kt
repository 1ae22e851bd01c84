/*
 * A no-argument action that runs loadHeartRate in a new coroutine on the view model's scope. The
 * call returns at once, and the load is cancelled if the view model is cleared.
 */
package app.heartrate

import androidx.lifecycle.viewModelScope
import com.jalrilia.compose.screens.settings.screens.profile.HeartRateSettingsViewModel
import kotlinx.coroutines.launch

class StartLoadAction(private val viewModel: HeartRateSettingsViewModel) : () -> Unit {
    override fun invoke() {
        viewModel.viewModelScope.launch {
            viewModel.loadHeartRate()
        }
    }
}

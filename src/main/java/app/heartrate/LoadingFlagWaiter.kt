/*
 * Runs as the onStart step of the username update flow. It puts the view model into the loading
 * state, then forces isEditingUsername to false before any value is collected.
 */
package app.heartrate

import app.ui.LoaderState
import com.jalrilia.compose.screens.settings.screens.profile.ProfileSettingsViewModel
import kotlinx.coroutines.flow.FlowCollector

class LoadingFlagWaiter(private val viewModel: ProfileSettingsViewModel) {
    suspend operator fun invoke(collector: FlowCollector<*>) {
        viewModel.setState(LoaderState.LOADING)
        val loadingFlag = viewModel.isEditingUsername
        // Retry until the flag is swapped without a concurrent change
        while (!loadingFlag.compareAndSet(loadingFlag.value, false)) {
        }
    }
}

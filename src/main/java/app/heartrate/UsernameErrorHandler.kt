/*
 * Runs as the catch step of the username update flow. It logs the failure, sets isEditingUsername
 * to true and then returns the loader to IDLE.
 */
package app.heartrate

import app.ui.LoaderState
import com.jalrilia.compose.screens.settings.screens.profile.ProfileSettingsViewModel
import kotlinx.coroutines.flow.FlowCollector
import logging.AppLogger

class UsernameErrorHandler(private val viewModel: ProfileSettingsViewModel) {
    suspend operator fun invoke(collector: FlowCollector<*>, throwable: Throwable) {
        AppLogger.logger.error(throwable, "...can't update username.")
        val loadingFlag = viewModel.isEditingUsername
        // Retry until the flag is swapped without a concurrent change
        while (!loadingFlag.compareAndSet(loadingFlag.value, true)) {
        }
        // IDLE is set only after the flag update, so the flag is already true by the time the
        // loader stops.
        viewModel.setState(LoaderState.IDLE)
    }
}

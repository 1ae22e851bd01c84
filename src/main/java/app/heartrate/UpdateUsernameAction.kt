/*
 * Sends the profile's current username to the repository and passes the result through three
 * steps: LoadingFlagWaiter on start, UsernameErrorHandler on failure, and UsernameSuccessCollector
 * for each emitted user.
 */
package app.heartrate

import com.jalrilia.compose.screens.settings.screens.profile.ProfileSettingsViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.onStart
import logging.AppLogger

class UpdateUsernameAction(private val viewModel: ProfileSettingsViewModel) {
    suspend operator fun invoke(scope: CoroutineScope) {
        // If the profile or its username is null, the method returns before anything is logged or
        // sent.
        val username = viewModel.profile.value?.about?.username ?: return
        AppLogger.logger.info("Try to update username...")
        viewModel.userRepository.updateUsername(username)
            .onStart(LoadingFlagWaiter(viewModel)::invoke)
            .catch(UsernameErrorHandler(viewModel)::invoke)
            .collect(UsernameSuccessCollector(viewModel))
    }
}

/*
 * Collects each user that the username update emits. It logs success, sets isEditingUsername to
 * false and then calls onUsernameUpdated on the view model.
 */
package app.heartrate

import com.jalrilia.compose.screens.settings.screens.profile.ProfileSettingsViewModel
import com.jalrilia.training.user.UserObject
import kotlinx.coroutines.flow.FlowCollector
import logging.AppLogger

class UsernameSuccessCollector(private val viewModel: ProfileSettingsViewModel) : FlowCollector<UserObject?> {
    /**
     * The emitted value is never read, so a null user takes the same path as a non-null one.
     */
    override suspend fun emit(value: UserObject?) {
        AppLogger.logger.info("...username successfully updated.")
        val loadingFlag = viewModel.isEditingUsername
        // Retry until the flag is swapped without a concurrent change
        while (!loadingFlag.compareAndSet(loadingFlag.value, false)) {
        }
        // Called once per emission, after the flag is already false.
        viewModel.onUsernameUpdated()
    }
}

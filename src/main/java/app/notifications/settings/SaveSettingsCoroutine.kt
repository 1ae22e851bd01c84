package app.notifications.settings

import app.devicedata.ErrorMessages
import app.ui.LoaderState
import com.jalrilia.compose.screens.settings.screens.notifications.NotificationSettingsViewModel
import kotlinx.coroutines.flow.catch
import logging.Logger

/**
 * A class that handles the saving of notification settings.
 *
 * This class saves the current notification settings to the application settings data store and then
 * persists them through the profile repository.
 *
 * @property viewModel The view model containing the current state of the settings.
 * @property errorMessage The error message to be displayed if an error occurs while saving.
 */

class SaveSettingsCoroutine(
    private val viewModel: NotificationSettingsViewModel,
    private val errorMessage: String
) {
    suspend operator fun invoke() {
        // The local data store is written first, so it keeps the new settings even if the
        // repository update below fails.
        viewModel.applicationSettingsDataStore.updateData { data ->
            data.copy(
                notificationsSettings = viewModel.notificationsFlow.value
            )
        }
        viewModel.profileRepository.updateNotifications(
            viewModel.notificationsFlow.value
        ).catch {
            // A failed repository flow only shows the error message; the state is not set to
            // SUCCESS.
            viewModel.showMessage(ErrorMessages.error(errorMessage))
        }.collect {
            Logger.info("Notification settings was successfully saved!")
            viewModel.setState(LoaderState.SUCCESS)
        }
    }
}

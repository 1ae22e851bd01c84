/*
 * Handles a failure in the avatar upload flow. It stores the failure as UiState.Error in
 * avatarUploadState, logs the exception and shows a fixed cannot-save-avatar message.
 */
package app.heartrate

import com.jalrilia.R
import com.jalrilia.UiState
import com.jalrilia.compose.screens.settings.screens.profile.ProfileSettingsViewModel
import kotlinx.coroutines.flow.FlowCollector
import logging.AppLogger
import app.devicedata.ErrorMessages

class UploadErrorHandler(private val viewModel: ProfileSettingsViewModel) {
    suspend operator fun invoke(collector: FlowCollector<*>, throwable: Throwable) {
        viewModel.avatarUploadState.value = UiState.Error(throwable)
        AppLogger.logger.exception(throwable)
        viewModel.showMessage(ErrorMessages.fromResource(R.string.error_cant_save_avatar))
    }
}

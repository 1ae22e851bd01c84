/*
 * Composable error handler for the remote-device selection screen. It logs that the device-list
 * lookup failed, then renders ErrorState with the view model's appConfig and the thrown error.
 */
package app.dialog

import androidx.compose.runtime.Composable
import logging.AppLogger
import app.ui.ErrorState
import com.jalrilia.contentdetails.trainingConfiguration.screenProjection.RemoteDeviceSelectionViewModel

class RemoteDeviceSelectionErrorHandler(private val viewModel: RemoteDeviceSelectionViewModel) {
    @Composable
    operator fun invoke(e: Throwable) {
        AppLogger.logger.debug("An error occurred when trying to fetch in the database the list of remote devices")
        ErrorState(viewModel.appConfig, e)
    }
}

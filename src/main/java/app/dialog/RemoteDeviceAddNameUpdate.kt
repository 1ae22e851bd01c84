package app.dialog

import logging.AppLogger
import app.remotedisplay.Analytics
import app.state.ApplicationState
import com.jalrilia.contentdetails.trainingConfiguration.screenProjection.RemoteDeviceAddViewModel
import com.jalrilia.training.user.UserObject

class RemoteDeviceAddNameUpdate(
    private val viewModel: RemoteDeviceAddViewModel,
    private val name: String
) {
    /**
     * Publishes the name as the QR code state first, then connects under viewModel.deviceId.
     */
    suspend fun invoke() {
        viewModel.qrCodeState.emit(name)
        AppLogger.logger.debug("RemoteDeviceAddViewModel RemoteDisplayManager called")
        val context = viewModel.idProvider.context
        val applicationState = viewModel.applicationStateHandler.state.value
        // The cast throws if the handler holds another state type. With no user, a placeholder
        // UserObject with its defaults is sent.
        val user = (applicationState as ApplicationState).userContext.user
            ?: UserObject()
        Analytics.connect(context = context, name = name, uid = viewModel.deviceId, user = user)
    }
}

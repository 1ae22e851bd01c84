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
        val applicationState = viewModel.applicationStateHandler.store.state.value
        // The cast throws if the store holds another state type. With no user, a placeholder
        // UserObject(0, nulls, -1) is sent.
        val user = (applicationState as ApplicationState).userContext.user
            ?: UserObject(0, null, null, null, null, null, -1)
        Analytics.connect(context = context, name = name, uid = viewModel.deviceId, user = user)
    }
}

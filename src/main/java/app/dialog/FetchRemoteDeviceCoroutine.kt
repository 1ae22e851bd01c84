package app.dialog

import app.devicedata.MessageLevel
import app.devicedata.UiMessage
import app.remotedisplay.Analytics
import com.jalrilia.R
import com.jalrilia.contentdetails.trainingConfiguration.screenProjection.RemoteDeviceSelectionViewModel

/**
 * Invoking this makes the stored remote device [remoteDeviceId] the current associate: the device
 * is looked up in the repository, handed to [Analytics] and the list is reloaded to show it
 * connected. An unknown id shows an error and changes nothing.
 */
class FetchRemoteDeviceCoroutine(val viewModel: RemoteDeviceSelectionViewModel, val remoteDeviceId: Int) {
    suspend operator fun invoke() {
        val remoteDevice = viewModel.remoteDeviceRepository.getDeviceById(remoteDeviceId)
        if (remoteDevice == null) {
            viewModel.showMessage(UiMessage(MessageLevel.ERROR, messageResId = R.string.remote_device_connection_failed))
            return
        }
        val context = viewModel.deviceProvider.context
        Analytics.currentRemoteAssociate = remoteDevice
        Analytics.trackSelection(context, viewModel.selectedDeviceName)
        Analytics.trackAssociation(context, viewModel.selectedDeviceName)
        viewModel.loadDevices(false)
    }
}

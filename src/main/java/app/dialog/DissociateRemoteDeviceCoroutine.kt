/*
 * Disconnects the phone from a remote display device looked up by id, or shows a connection-failed
 * message when no such device exists. On success it records the device in Analytics, sends a
 * "dissociate" intent carrying this device's identifier and the remote browser id to
 * RemoteSocketService, then waits two seconds and logs the shared Analytics connection state. When
 * the backend is no longer connected but an associate is still recorded, that associate is looked
 * up again in the view model's scope and association tracking is sent for it.
 */
package app.dialog

import com.jalrilia.R
import android.content.Intent
import androidx.lifecycle.viewModelScope
import com.jalrilia.api.helper.model.JalriliaRemoteDevice
import com.jalrilia.contentdetails.trainingConfiguration.screenProjection.RemoteDeviceSelectionViewModel
import com.jalrilia.remotedisplay.model.json.Dissociate
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import app.remotedisplay.Analytics
import app.devicedata.UiMessage
import app.devicedata.MessageLevel
import remote.socket.RemoteSocketService
import logging.AppLogger

class DissociateRemoteDeviceCoroutine(val viewModel: RemoteDeviceSelectionViewModel, val remoteDeviceId : Int) {
    private suspend fun getRemoteDevice(): JalriliaRemoteDevice? {
        return viewModel.remoteDeviceRepository.getDeviceById(remoteDeviceId)
    }


    /**
     * Being an operator, an instance is called like a function; on the success path the caller
     * stays suspended for at least the two-second delay.
     */
    suspend operator fun invoke() {
        val remoteDevice = getRemoteDevice()
        if (remoteDevice == null) {
            viewModel.showMessage(UiMessage(MessageLevel.ERROR, messageResId = R.string.remote_device_connection_failed))
        } else {
            val context = viewModel.deviceProvider.context
            val deviceId = viewModel.deviceProvider.getDeviceIdentifier()
            Analytics.lastDevice = remoteDevice
            // A null browserId falls back to a fixed placeholder, so Dissociate always receives a
            // non-null string.
            val browserId = remoteDevice.browserId ?: "No Browser ID"

            val disconnectIntent = Intent(context, RemoteSocketService::class.java)
            disconnectIntent.action = "dissociate"
            disconnectIntent.putExtra("json_data", Dissociate(deviceId,browserId))

            Analytics.sendIntent(context, disconnectIntent)

            // The state checked below is read after a fixed 2000 ms wait, with no acknowledgement
            // from the service.
            delay(2000)
            val logger = AppLogger.logger


            logger.log("still connected to backend ? ${Analytics.isConnectedToBackend}")
            logger.log("still has currentRemoteAssociate ? ${Analytics.currentRemoteAssociate}")


            if (!Analytics.isConnectedToBackend) {
                val associateId = Analytics.currentRemoteAssociate?.id
                if (associateId != null) {
                    val id = associateId.toInt()
                    // Launched in viewModelScope, so invoke returns without waiting, and the
                    // lookup is cancelled if the view model is cleared.
                    viewModel.viewModelScope.launch {

                        if (Analytics.isConnectedToBackend) {
                            Analytics.trackSelection(viewModel.deviceProvider.context, viewModel.selectedDeviceName)
                        }
                        // A null lookup leaves currentRemoteAssociate unchanged and tracks no
                        // association.
                        viewModel.remoteDeviceRepository.getDeviceById(id)?.let {
                            Analytics.currentRemoteAssociate = it
                            Analytics.trackAssociation(viewModel.deviceProvider.context, viewModel.selectedDeviceName)
                        }
                    }
                }
            }
        }
    }

}

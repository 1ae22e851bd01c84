package app.dialog

import app.devicedata.ErrorMessages
import app.remotedisplay.RemoteDeviceListener
import com.jalrilia.R
import com.jalrilia.api.helper.model.JalriliaRemoteDevice
import com.jalrilia.contentdetails.trainingConfiguration.screenProjection.RemoteDeviceAddViewModel

/** The add screen's listener: a display that its code didn't pair (the add screen's failed device) shows the connection error. */
class RemoteDeviceAddFailure(private val model: RemoteDeviceAddViewModel) : RemoteDeviceListener {
    override fun onNotification(message: String) {}
    override fun onDeviceConnected(device: JalriliaRemoteDevice) {}
    override fun onDeviceDisconnected(device: JalriliaRemoteDevice) {}
    override fun onDeviceFailed(device: JalriliaRemoteDevice?, deviceId: String) {}
    override fun onDeviceDissociated(device: JalriliaRemoteDevice?, deviceId: String) =
        model.showMessage(ErrorMessages.error(model.idProvider.context.getString(R.string.remote_device_connection_failed)))
}

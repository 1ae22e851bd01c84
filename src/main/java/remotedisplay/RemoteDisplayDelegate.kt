package remotedisplay

import app.core.TrainingMode
import app.remotedisplay.Analytics
import com.jalrilia.api.helper.model.JalriliaRemoteDevice
import com.jalrilia.remotedisplay.model.json.CommandResponse

/**
 * What the play screen asks of the remote display (a second screen that shows the training
 * video), and the events the remote display reports back. The play activity implements it by
 * handing every call to its RemoteDisplayDelegate2.
 */
interface RemoteDisplayDelegate {
    fun isAvailable(): Boolean
    fun isConnected(): Boolean
    fun canShowVideo(trainingMode: TrainingMode, speedMode: Boolean): Boolean
    fun mute()
    fun unmute()
    /** Shows the played video on the remote display (the play settings' switch). */
    fun startRemoteDisplay()
    /** Takes the video off the remote display. */
    fun stopRemoteDisplay()
    fun sendCommand(command: Analytics.Command, value: Analytics.Value)
    fun onVideoReady()
    fun onDeviceConnected(deviceConnected: JalriliaRemoteDevice)
    fun onDeviceDissociate(deviceDissociate: JalriliaRemoteDevice, deviceId: String)
    fun onDeviceDisconnected(deviceDisconnected: JalriliaRemoteDevice)
    fun onNeedInteract()
    fun onVideoPrepared()
    fun onVideoEndReached()
    fun onIdle()
    fun onCommandResponse(response: CommandResponse)
    fun onMessage(message: String)
}

package unnamed

import com.jalrilia.api.helper.model.JalriliaRemoteDevice
import com.jalrilia.remotedisplay.model.json.CommandResponse

/** Hears the remote display (com.jalrilia.trainingapps.helper.remotedisplay.RemoteDisplayManager). */
interface RemoteDisplayListener {
    fun onConnected()
    fun onDisconnected()
    fun onConnecting()
    fun onReady()
    fun onPaused()
    fun onStopped()
    fun onProgress(progress: Long)
    fun onMessage(msg: String)
    fun onDissociate(remoteToDissociate: JalriliaRemoteDevice)
    fun onCommand(command: CommandResponse)
    /** A display is to be added: its QR code is to be scanned. */
    fun onAddDevice()
}

package com.jalrilia.trainingapps.helper.remotedisplay

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import app.dialog.RemoteDeviceEvent
import app.remotedisplay.Analytics
import com.jalrilia.api.helper.db.JalriliaDatabase
import com.jalrilia.remotedisplay.model.json.Dissociate
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import unnamed.RemoteDisplayListener
import unnamed.UserManager
import unnamed.remember

/**
 * The older screens' way to the remote display. The state and the requests are those of the app's
 * remote display manager (Analytics), which talks to the remote socket service; this object only
 * keeps the names the older screens use.
 */
object RemoteDisplayManager {

    /** Hands the socket service's local broadcasts to the remote display state. */
    val receiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) = Analytics.onReply(intent)
    }

    /**
     * The remote display screen, told of the display's events while it is set: a connected display
     * is stored first, so the screen's list shows it.
     */
    var listener: RemoteDisplayListener? = null
        set(value) {
            field = value
            if (value != null && events == null) {
                events = CoroutineScope(SupervisorJob() + Dispatchers.Main).launch { Analytics.events.collect(::onEvent) }
            }
        }

    private var events: Job? = null

    /** The app's context, for the database: the first one that asks for a pairing. */
    private var appContext: Context? = null

    private fun onEvent(event: RemoteDeviceEvent) {
        val listener = listener ?: return
        when (event) {
            is RemoteDeviceEvent.Connecting -> listener.onConnecting()
            is RemoteDeviceEvent.DeviceConnected -> {
                appContext?.let { JalriliaDatabase.getInstance(it).remoteDeviceDao.remember(event.deviceDisconnected) }
                listener.onConnected()
            }
            is RemoteDeviceEvent.DeviceDisconnected -> listener.onDisconnected()
            is RemoteDeviceEvent.DeviceFailed -> listener.onMessage(event.deviceId)
            is RemoteDeviceEvent.Notification -> listener.onMessage(event.message)
            is RemoteDeviceEvent.Stopped -> listener.onStopped()
            else -> Unit
        }
    }

    @JvmStatic
    val isConnected: Boolean
        get() = Analytics.isConnected

    val screenName: String?
        get() = Analytics.connectedDevice?.displayName

    fun hasScreen(): Boolean = Analytics.connectedDevice != null

    /** Starts listening for the display that a QR code scan is about to name. */
    fun prepareScan(context: Context) = Analytics.onDeviceRefresh(context, UserManager.deviceIdentifier)

    /** Pairs with the display whose code the scanned QR code holds; needs a signed-in user. */
    fun connectWithQrCode(context: Context, qrCode: String) {
        appContext = context.applicationContext
        val user = UserManager.user ?: return
        val deviceId = UserManager.deviceIdentifier ?: return
        Analytics.connect(context, qrCode, deviceId, user)
    }

    /** Unlinks the connected display from this device. */
    fun dissociate(context: Context) {
        val browserId = Analytics.connectedDevice?.browserId ?: return
        val deviceId = UserManager.deviceIdentifier ?: return
        Analytics.sendIntent(
            context,
            Intent().setClassName(context, "remote.socket.RemoteSocketService").setAction("dissociate")
                .putExtra("json_data", Dissociate(deviceId, browserId))
        )
    }
}

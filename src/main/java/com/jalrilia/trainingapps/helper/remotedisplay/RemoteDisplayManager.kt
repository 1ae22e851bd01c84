package com.jalrilia.trainingapps.helper.remotedisplay

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import app.remotedisplay.Analytics
import com.jalrilia.remotedisplay.model.json.Dissociate
import unnamed.UserManager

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

package unnamed

import app.socket.RemoteServiceSocket
import io.socket.client.Socket

/**
 * The older screens' notifications socket, under its old constructor: it runs the remote-events
 * socket (RemoteServiceSocket) with the user's id and the app's feature name, and tells
 * [listener] when a notification arrives. A new subscription makes the user's subscription be
 * fetched again. A guest has no account to listen for, so no connection is made.
 */
class SocketClient(
    userId: Int,
    featureName: String?,
    private val isGuest: Boolean,
    listener: Listener
) {

    interface Listener {
        fun onSessionExpired()
        fun onNotificationReceived()
    }

    private val remote = RemoteServiceSocket(object : RemoteServiceSocket.RemoteEventCallback {
        override fun onNewNotification() = listener.onNotificationReceived()
        override fun onNewSubscription() = UserManager.fetchUser()
        override fun onBuildError() = Unit
        override fun onDisconnect() = Unit
    }).also {
        it.userId = userId
        it.featureName = featureName ?: ""
    }

    val socket: Socket?
        get() = remote.socket

    var connected: Boolean
        get() = remote.connected
        set(value) {
            remote.connected = value
        }

    fun connect() {
        if (!isGuest && !remote.connected) {
            remote.connectAndListen()
        }
    }

    fun disconnect() = remote.disconnect()
}

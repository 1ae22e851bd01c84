package app.socket

import logging.AppLogger
import com.google.gson.annotations.SerializedName
import io.socket.client.Socket
import onboarding.TextJoiner

/**
 * Socket listening to notification, subscription
 * and multiplayer game events.
 */
class RemoteServiceSocket constructor(
    remoteEvents: RemoteEventCallback?
) : SocketClient(remoteEvents) {
    /**
     * Stays -1 until assigned; it is sent as user_id in the handshake, so set it before
     * connecting.
     */
    var userId: Int = -1
    var multiplayerListener: MultiplayerGameCallback? = null
    /**
     * Same object as the base-class callback, kept with its narrower type for the event listeners.
     */
    val callback2: RemoteEventCallback? = remoteEvents
    var preprod = false
    /**
     * Sent as feature_name in the handshake; set it before connecting.
     */
    var featureName : String = ""

    init {
        // Chosen once at construction; changing preprod afterwards does not change the URL.
        // The setting socket.notifications.url points it at another host (this machine's stand-in).
        urlSocket = System.getProperty("socket.notifications.url") ?: if (preprod)
            "https://preprod-remote.trainer.example:7000"
        else
            "https://remote-middleware.trainer.example:7000"
    }

    fun connectAndListen() {
        AppLogger.logger.setTag("MainServiceSocket").info(TextJoiner.concatWithFlag("Try to connect : handshaked ?  ", connected))
        connect()
        // Listeners are attached after the socket is created but before it is opened, so the first
        // connect event reaches them.
        socket?.apply {
            // Connect
            on(Socket.EVENT_CONNECT, HandshakeConnectListener(this@RemoteServiceSocket))
            // Connect error
            on("connect_error", ConnectErrorListener(this@RemoteServiceSocket))

            on("new_notif", NewNotifListener(this@RemoteServiceSocket))

            on("new_subscription", NewSubscriptionListener(this@RemoteServiceSocket))

            on("new_multiplayer_game", NewMultiplayerGameListener(this@RemoteServiceSocket))

            // Open the socket connection
            this.connect()

        }

    }

    // Payload of the handshake event
    data class Handshake(
        @SerializedName("user_id")
        val userId: Int,
        @SerializedName("feature_name")
        val featureName: String
    )

    interface RemoteEventCallback : SocketCallbacks {
        fun onNewNotification()
        fun onNewSubscription()
    }

    interface MultiplayerGameCallback : SocketCallbacks {
        fun onMultiplayerGame()
    }

}

package app.remote.events

import android.app.Service
import android.content.Intent
import broadcast.Broadcaster
import socketio.SocketIoEvents

/**
 * Disconnection Listener class
 */
internal class DisconnectListener
/**
 * Instantiates a new Disconnect listener.
 *
 * @param service     the service
 * @param broadcaster the broadcaster
 */(private val service: Service, private val broadcaster: Broadcaster) : SocketIoEvents.SocketIoListener {
    // The first argument must be a String, otherwise the cast throws; it is forwarded before the
    // service stops itself.
    override fun call(vararg args: Any?) {
        val jsonData = args[0] as String

        // Broadcast disconnection message
        val intentMessageSent = Intent("internal_disconnect")
        intentMessageSent.putExtra("json_data", jsonData)
        broadcaster.send(intentMessageSent)

        // Stop service
        service.stopSelf()
    }
}

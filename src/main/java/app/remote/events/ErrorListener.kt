package app.remote.events

import android.app.Service
import android.content.Intent
import PolylineHelper.StringUtils
import broadcast.Broadcaster
import io.socket.engineio.client.EngineIOException
import socketio.SocketIoEvents

/**
 * Error Listener class
 */
internal class ErrorListener
/**
 * Instantiates a new Error listener.
 *
 * @param service     the service
 * @param broadcaster the broadcaster
 */(private val service: Service, private val broadcaster: Broadcaster) : SocketIoEvents.SocketIoListener {
    override fun call(vararg args: Any?) {
        println("ListenerError: " + args.contentToString())
        val reason: String
        // The first argument must be an Exception, otherwise the cast throws.
        val e = args[0] as Exception
        // An engine polling failure ("xhr poll error", any case) becomes a connectivity hint;
        // other errors pass their message, or empty when null.
        reason = if (e is EngineIOException) {
            val detailMessage = e.message
            if (StringUtils.equals("xhr poll error", detailMessage, true)) {
                "Check your Internet connection"
            } else {
                e.message ?: ""
            }
        } else {
            e.message ?: ""
        }

        // Broadcast disconnection message
        val intentMessageSent = Intent("internal_disconnect")
        // Same action and extra key as DisconnectListener, so receivers handle errors as
        // disconnections.
        intentMessageSent.putExtra("json_data", reason)
        broadcaster.send(intentMessageSent)

        // Stop service
        service.stopSelf()
    }
}

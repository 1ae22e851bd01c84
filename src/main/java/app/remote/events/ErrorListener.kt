/*
 * Turns a socket error event into an internal_disconnect local broadcast carrying a readable
 * reason, then stops the owning service.
 */
package app.remote.events

import android.app.Service
import android.content.Intent
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import io.socket.engineio.client.EngineIOException
import io.socket.emitter.Emitter

/**
 * Error Listener class
 */
internal class ErrorListener
/**
 * Instantiates a new Error listener.
 *
 * @param service     the service
 * @param broadcaster the broadcaster
 */(private val service: Service, private val broadcaster: LocalBroadcastManager) : Emitter.Listener {
    override fun call(vararg args: Any?) {
        println("ListenerError: " + args.contentToString())
        val reason: String
        // The first argument must be an Exception; any other type, or an empty argument array,
        // throws before anything is broadcast.
        val e = args[0] as Exception
        reason = if (e is EngineIOException) {
            val detailMessage = e.message
            // An EngineIOException whose message is "xhr poll error", in any letter case, is
            // reported as a connectivity hint instead of its raw text.
            if ("xhr poll error".equals(detailMessage, true)) {
                "Check your Internet connection"
            } else {
                // A null message becomes an empty reason.
                e.message ?: ""
            }
        } else {
            e.message ?: ""
        }

        // Broadcast disconnection message
        val intentMessageSent = Intent("internal_disconnect")
        // The reason is plain text, even though the key is json_data.
        intentMessageSent.putExtra("json_data", reason)
        broadcaster.sendBroadcast(intentMessageSent)

        // Stop service
        service.stopSelf()
    }
}

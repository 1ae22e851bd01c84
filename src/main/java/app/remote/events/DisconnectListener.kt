package app.remote.events

import android.app.Service
import android.content.Intent
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import io.socket.emitter.Emitter

/**
 * Disconnection Listener class
 */
internal class DisconnectListener
/**
 * Instantiates a new Disconnect listener.
 *
 * @param service     the service
 * @param broadcaster the broadcaster
 */(private val service: Service, private val broadcaster: LocalBroadcastManager) : Emitter.Listener {
    // The first argument must be a String, otherwise the cast throws; it is forwarded before the
    // service stops itself.
    override fun call(vararg args: Any?) {
        val jsonData = args[0] as String

        // Broadcast disconnection message
        val intentMessageSent = Intent("internal_disconnect")
        intentMessageSent.putExtra("json_data", jsonData)
        broadcaster.sendBroadcast(intentMessageSent)

        // Stop service
        service.stopSelf()
    }
}

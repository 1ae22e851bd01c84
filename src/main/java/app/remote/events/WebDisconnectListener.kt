package app.remote.events

import android.app.Service
import android.content.Intent
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import io.socket.emitter.Emitter

/**
 * WebDisconnect Listener class
 */
internal class WebDisconnectListener
/**
 * Instantiates a new Web disconnect listener.
 *
 * @param service     the service
 * @param broadcaster the broadcaster
 */(private val service: Service, private val broadcaster: LocalBroadcastManager) : Emitter.Listener {
    override fun call(vararg args: Any?) {
        println("ListenerWebDisconnect: " + args.contentToString())

        // Broadcast web disconnection message
        val intentMessageSent = Intent("web_disconnect")
        // Unlike the other disconnect listeners, no json_data extra is attached; the arguments are
        // only logged.
        broadcaster.sendBroadcast(intentMessageSent)

        // Stop service
        service.stopSelf()
    }
}

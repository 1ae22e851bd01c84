/*
 * Reacts to the socket's connect event by logging the room id, writing a Timber debug line only
 * when arguments arrive, and then calling emitHandshake, which does nothing once connected2 is
 * true.
 */
package multiplayer.socket

import timber.log.Timber
import io.socket.emitter.Emitter
import app.analytics.LogDispatcher
import app.core.ApplicationMonitoring

class ConnectListener(private val manager: MultiSocketManager) : Emitter.Listener {
    override fun call(vararg os: Any?) {
        ApplicationMonitoring.ApplicationMonitoringLogger.log(
            LogDispatcher,
            "Multi Socket - Listener connect - Room id:${manager.roomId}"
        )
        if (os!!.isNotEmpty()) {
            Timber.tag(manager.tag)
            Timber.d("MS: Connect")
        }
        manager.emitHandshake()
    }
}

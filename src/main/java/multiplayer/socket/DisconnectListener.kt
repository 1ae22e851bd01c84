/*
 * Reacts to the socket's disconnect event by logging the room id, clearing both session flags and
 * calling onStop on the listener.
 */
package multiplayer.socket

import timber.log.Timber
import io.socket.emitter.Emitter
import app.analytics.LogDispatcher
import app.core.ApplicationMonitoring

class DisconnectListener(private val manager: MultiSocketManager) : Emitter.Listener {
    override fun call(vararg os: Any?) {
        ApplicationMonitoring.ApplicationMonitoringLogger.log(
            LogDispatcher,
            "Multi Socket - Listener disconnect - Room id:${manager.roomId}"
        )
        // Clearing connected2 lets the next connect event send a fresh handshake, and clearing
        // handshakeDone blocks player and completion emits.
        manager.connected2 = false
        manager.handshakeDone = false
        manager.multiInterface.onStop()
        Timber.tag(manager.tag)
        Timber.i("MS: Disconnect")
    }
}

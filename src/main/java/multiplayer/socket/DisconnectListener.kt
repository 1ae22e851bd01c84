package multiplayer.socket

import app.analytics.LogDispatcher
import app.core.ApplicationMonitoring

class DisconnectListener(private val manager: MultiSocketManager) : nh.a_2.a_3 {
    override fun call(os: Array<Any>?) {
        ApplicationMonitoring.ApplicationMonitoringLogger.log(
            LogDispatcher,
            "Multi Socket - Listener disconnect - Room id:${manager.roomId}"
        )
        // Clearing both flags lets emitHandshake run again after a reconnect, and it blocks the
        // player-data emits until a new handshake.
        manager.connected2 = false
        manager.handshakeDone = false
        manager.multiInterface.onStop()
        Gi.a_2.n(manager.tag)
        Gi.a_2.b("MS: Disconnect")
    }
}

package multiplayer.socket

import app.analytics.LogDispatcher
import app.core.ApplicationMonitoring

class ConnectListener(private val manager: MultiSocketManager) : nh.a_2.a_3 {
    override fun call(os: Array<Any>?) {
        ApplicationMonitoring.ApplicationMonitoringLogger.log(
            LogDispatcher,
            "Multi Socket - Listener connect - Room id:${manager.roomId}"
        )
        // Throws if the event arrives with a null array.
        if (os!!.isNotEmpty()) {
            Gi.a_2.n(manager.tag)
            Gi.a_2.a("MS: Connect")
        }
        // This runs on every connect, including reconnects. emitHandshake returns early once
        // connected2 is true.
        manager.emitHandshake()
    }
}

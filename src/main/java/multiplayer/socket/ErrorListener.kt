package multiplayer.socket

import app.analytics.LogDispatcher
import app.core.ApplicationMonitoring

class ErrorListener(private val manager: MultiSocketManager) : nh.a_2.a_3 {
    override fun call(os: Array<Any>?) {
        ApplicationMonitoring.ApplicationMonitoringLogger.log(
            LogDispatcher,
            "Multi Socket - Listener error - Room id:${manager.roomId}"
        )
        Gi.a_2.n(manager.tag)
        Gi.a_2.b("MS: Error")
        // Logged as code -2002. Unlike on disconnect, connected2 and handshakeDone keep their
        // values.
        LogDispatcher
            .recordException(Exception("-2002", Throwable(if (os!!.isNotEmpty()) os.toString() else "Unknow multi error")))
    }
}

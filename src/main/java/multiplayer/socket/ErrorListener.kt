/*
 * Reacts to connect_error by logging the room id and recording an exception coded -2002. Its cause
 * text is the event's arguments rendered by contentToString, or a fixed message when there are
 * none.
 */
package multiplayer.socket

import timber.log.Timber
import io.socket.emitter.Emitter
import app.analytics.LogDispatcher
import app.core.ApplicationMonitoring

class ErrorListener(private val manager: MultiSocketManager) : Emitter.Listener {
    override fun call(vararg os: Any?) {
        ApplicationMonitoring.ApplicationMonitoringLogger.log(
            LogDispatcher,
            "Multi Socket - Listener error - Room id:${manager.roomId}"
        )
        Timber.tag(manager.tag)
        Timber.i("MS: Error")
        LogDispatcher
            .recordException(Exception("-2002", Throwable(if (os!!.isNotEmpty()) os.contentToString() else "Unknow multi error")))
    }
}

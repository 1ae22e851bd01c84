/*
 * Handles the server's reply to the handshake emit. The reply's success flag becomes
 * handshakeDone, and on success onStart runs and connected2 is set. A failure is recorded with a
 * code and then either retried once after a delay or ended with disconnect.
 */
package multiplayer.socket

import app.analytics.LogDispatcher
import app.core.ApplicationMonitoring
import com.google.gson.JsonParser
import io.socket.client.Ack
import java.util.Timer
import java.util.TimerTask

class HandshakeCallback(private val manager: MultiSocketManager) : Ack {
    override fun call(vararg os: Any?) {
        // Expects at least one argument that holds a JSON object with a boolean success field,
        // while error is optional.
        val args = JsonParser.parseString(os!![0].toString()).asJsonObject
        val status = args.get("success").asBoolean
        val error = if (args.has("error")) args.get("error").asString else "no error"
        manager.handshakeDone = status
        val roomId = manager.roomId
        if (status) {
            ApplicationMonitoring.ApplicationMonitoringLogger.log(
                LogDispatcher,
                "Multi Socket - Handshake success - Room id:$roomId"
            )
            manager.multiInterface.onStart()
            manager.connected2 = true
        } else {
            // A duplicate user schedules one retry after 10000 ms. The timer cancels itself and
            // reruns emitHandshake, which sends again because connected2 is still false.
            if (error == "User already exists") {
                LogDispatcher.recordException(Exception("-2001", Throwable("$error in Room n°$roomId")))
                ApplicationMonitoring.ApplicationMonitoringLogger.log(
                    LogDispatcher,
                    "Multi Socket - Handshake error 2001 - Room id:$roomId"
                )
                val timer = Timer("reconnectMultiSocket", false)
                timer.schedule(object : TimerTask() { override fun run() { timer.cancel(); MultiSocketManager.ReconnectTask(manager).run() } }, 10000)
            } else {
                LogDispatcher.recordException(Exception("-2000", Throwable("$error (Room ID = $roomId)")))
                ApplicationMonitoring.ApplicationMonitoringLogger.log(
                    LogDispatcher,
                    "Multi Socket - Handshake error 2000 - Room id:$roomId"
                )
                manager.disconnect()
            }
        }
    }
}

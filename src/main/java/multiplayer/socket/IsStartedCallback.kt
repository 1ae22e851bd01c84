/*
 * Handles the is_started reply. When the first argument parses to is_started true, it calls
 * onStartRequested, and it stores the flag in started, which stops further is_started requests.
 */
package multiplayer.socket

import com.google.gson.JsonParser
import io.socket.client.Ack

class IsStartedCallback(private val manager: MultiSocketManager) : Ack {
    override fun call(vararg os: Any?) {
        if (os.isNotEmpty() && os[0] != null) {
            val json = JsonParser.parseString(os[0].toString()).asJsonObject
            val started = json.get("is_started").asBoolean
            if (started) {
                manager.multiInterface.onStartRequested()
            }
            manager.started = started
            os[0].toString()
        }
    }
}

/*
 * Socket.io ack for a disconnect request. It logs the reply, converts the first argument into a
 * DisconnectResponse and rebroadcasts it locally with action "disconnectMe" and extra "json_data".
 */
package remote.ack

import android.content.Intent
import com.jalrilia.remotedisplay.model.json.DisconnectResponse
import json.JsonParser
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import io.socket.client.Ack
import org.json.JSONObject

class AckDisconnectHandler(
        private val broadcastManager: LocalBroadcastManager) : Ack {

    override fun call(vararg objects: Any?) {
        println("AckDisconnect: ${objects.contentToString()}")

        // The first ack argument must exist and be a JSONObject, or the cast throws before any
        // broadcast.
        val data = JsonParser().fromJson(DisconnectResponse::class.java,
                (objects[0] as JSONObject).toString())

        broadcastManager.sendBroadcast(Intent("disconnectMe").apply {
            putExtra("json_data", data)
        })
    }
}

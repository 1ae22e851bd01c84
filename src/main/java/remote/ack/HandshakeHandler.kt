/*
 * Socket.io ack for the handshake. It parses the first reply argument into a HandshakeResponse and
 * rebroadcasts it locally as "handshake" with the result under "json_data".
 */
package remote.ack

import android.content.Intent
import com.jalrilia.remotedisplay.model.json.HandshakeResponse
import json.JsonParser
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import io.socket.client.Ack
import org.json.JSONObject

class HandshakeHandler(
        private val broadcastManager: LocalBroadcastManager) : Ack {

    override fun call(vararg objects: Any?) {
        objects.contentToString()

        // An empty ack or a first argument that is not a JSONObject throws here before
        // broadcasting.
        val data = JsonParser().fromJson(HandshakeResponse::class.java,
                (objects[0] as JSONObject).toString())

        broadcastManager.sendBroadcast(Intent("handshake").apply {
            putExtra("json_data", data)
        })
    }
}

/*
 * Socket.io ack for the pair check. It logs the reply, maps its first argument to a
 * CheckPairResponse and rebroadcasts it locally as "check_pair" with the result under "json_data".
 */
package remote.ack

import android.content.Intent
import com.jalrilia.remotedisplay.model.json.CheckPairResponse
import json.JsonParser
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import io.socket.client.Ack
import org.json.JSONObject

class AckCheckPairHandler(
        private val broadcastManager: LocalBroadcastManager) : Ack {

    override fun call(vararg objects: Any?) {
        println("AckHandshake: ${objects.contentToString()}")

        // An empty ack or a first argument that is not a JSONObject throws here, so nothing is
        // broadcast.
        val data = JsonParser().fromJson(CheckPairResponse::class.java,
                (objects[0] as JSONObject).toString())

        broadcastManager.sendBroadcast(Intent("check_pair").apply {
            putExtra("json_data", data)
        })
    }
}

/*
 * Socket.io ack for a sent command. It prints the reply, parses the first argument into a
 * CommandResponse and broadcasts it in-process as "sendCommand" under "json_data".
 */
package remote.ack

import android.content.Intent
import com.jalrilia.remotedisplay.model.json.CommandResponse
import json.JsonParser
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import io.socket.client.Ack
import org.json.JSONObject

class AckCommandHandler(
        private val broadcastManager: LocalBroadcastManager) : Ack {

    override fun call(vararg objects: Any?) {
        println("AckCommand: ${objects.contentToString()}")

        val data = JsonParser().fromJson(CommandResponse::class.java,
                (objects[0] as JSONObject).toString())

        // LocalBroadcastManager queues delivery, so receivers run later on the main thread, not on
        // the socket thread.
        broadcastManager.sendBroadcast(Intent("sendCommand").apply {
            putExtra("json_data", data)
        })
    }
}

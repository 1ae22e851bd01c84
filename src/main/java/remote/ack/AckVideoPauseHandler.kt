/*
 * Socket.io ack for pausing video. It logs the reply, maps the first argument to a
 * VideoPauseResponse and rebroadcasts it in-process under action "video_pause" and extra
 * "json_data".
 */
package remote.ack

import android.content.Intent
import com.jalrilia.remotedisplay.model.json.VideoPauseResponse
import json.JsonParser
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import io.socket.client.Ack
import org.json.JSONObject

class AckVideoPauseHandler(
        private val broadcastManager: LocalBroadcastManager) : Ack {

    override fun call(vararg objects: Any?) {
        println("AckVideoPause: ${objects.contentToString()}")

        // The first argument must be a JSONObject. Otherwise the cast or index access throws
        // before broadcasting.
        val data = JsonParser().fromJson(VideoPauseResponse::class.java,
                (objects[0] as JSONObject).toString())

        broadcastManager.sendBroadcast(Intent("video_pause").apply {
            putExtra("json_data", data)
        })
    }
}

/*
 * Socket.io ack for a speed change. It prints the reply, parses the first argument into a
 * VideoSpeedResponse and sends it through the local broadcast manager as "video_speed" with extra
 * "json_data".
 */
package remote.ack

import android.content.Intent
import com.jalrilia.remotedisplay.model.json.VideoSpeedResponse
import json.JsonParser
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import io.socket.client.Ack
import org.json.JSONObject

class AckVideoSpeedHandler(
        private val broadcastManager: LocalBroadcastManager) : Ack {

    override fun call(vararg objects: Any?) {
        println("AckVideoSpeed: ${objects.contentToString()}")

        // Only the first ack argument is parsed. If it is absent or not a JSONObject, this throws
        // and nothing is sent.
        val data = JsonParser().fromJson(VideoSpeedResponse::class.java,
                (objects[0] as JSONObject).toString())

        broadcastManager.sendBroadcast(Intent("video_speed").apply {
            putExtra("json_data", data)
        })
    }
}

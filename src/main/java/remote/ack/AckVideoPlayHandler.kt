/*
 * Socket.io ack for starting playback. It logs the reply, turns the first argument into a
 * VideoPlayResponse and broadcasts it locally as "video_play" under "json_data".
 */
package remote.ack

import android.content.Intent
import com.jalrilia.remotedisplay.model.json.VideoPlayResponse
import json.JsonParser
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import io.socket.client.Ack
import org.json.JSONObject

class AckVideoPlayHandler(
        private val broadcastManager: LocalBroadcastManager) : Ack {

    override fun call(vararg objects: Any?) {
        println("AckVideoPlay: ${objects.contentToString()}")

        // Any extra ack arguments are ignored. A missing or non-JSONObject first argument throws.
        val data = JsonParser().fromJson(VideoPlayResponse::class.java,
                (objects[0] as JSONObject).toString())

        broadcastManager.sendBroadcast(Intent("video_play").apply {
            putExtra("json_data", data)
        })
    }
}

package remote.ack

import android.content.Intent
import com.jalrilia.remotedisplay.model.json.VideoSpeedResponse
import json.JsonParser
import broadcast.BroadcastManager
import socket.Listener
import org.json.JSONObject

class AckVideoSpeedHandler(
        private val broadcastManager: BroadcastManager) : Listener {

    override fun call(vararg objects: Any?) {
        println("AckVideoSpeed: ${objects.contentToString()}")

        // objects[0] must be a JSONObject. It is turned into text and parsed as a
        // VideoSpeedResponse.
        val data = JsonParser().fromJson(VideoSpeedResponse::class.java,
                (objects[0] as JSONObject).toString())

        // Receivers of "video_speed" read the parsed VideoSpeedResponse from the "json_data"
        // extra.
        broadcastManager.sendIntent(Intent("video_speed").apply {
            putExtra("json_data", data)
        })
    }
}

/*
 * Socket.io ack for loading a video. It prints the reply, reads the first argument as a
 * VideoLoadResponse and broadcasts it locally as "video_load" with extra "json_data".
 */
package remote.ack

import android.content.Intent
import com.jalrilia.remotedisplay.model.json.VideoLoadResponse
import json.JsonParser
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import io.socket.client.Ack
import org.json.JSONObject

class AckVideoLoadHandler(
        private val broadcastManager: LocalBroadcastManager) : Ack {

    override fun call(vararg objects: Any?) {
        println("AckVideoLoad: ${objects.contentToString()}")

        // Only the first argument is read. An empty ack or a wrong type throws here.
        val data = JsonParser().fromJson(VideoLoadResponse::class.java,
                (objects[0] as JSONObject).toString())

        broadcastManager.sendBroadcast(Intent("video_load").apply {
            putExtra("json_data", data)
        })
    }
}

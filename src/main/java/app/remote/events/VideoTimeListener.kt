/*
 * Converts a socket video-time event into a VideoTime object with Gson and rebroadcasts it locally
 * as a video_time intent.
 */
package app.remote.events

import android.content.Intent
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.jalrilia.remotedisplay.model.json.VideoTime
import com.google.gson.Gson
import org.json.JSONObject
import io.socket.emitter.Emitter

/**
 * VideoTime Listener class
 */
internal class VideoTimeListener
/**
 * Instantiates a new Video time listener.
 *
 * @param broadcaster the broadcaster
 */(
    private val broadcaster: LocalBroadcastManager
) : Emitter.Listener {
    override fun call(vararg args: Any?) {
        println("ListenerVideoTime: " + args.contentToString())
        // The first argument must be a JSONObject; it is turned back into text so Gson can bind
        // it.
        val incomingData = args[0] as JSONObject
        val jsonObject = Gson().fromJson(incomingData.toString(), VideoTime::class.java)

        // Broadcast video time message
        val intentMessageSent = Intent("video_time")
        // The parsed object goes into the extra, not the raw JSON.
        intentMessageSent.putExtra("json_data", jsonObject)
        broadcaster.sendBroadcast(intentMessageSent)
    }
}

/*
 * Converts a socket video-end event into a VideoEnd object with Gson and rebroadcasts it locally
 * as a video_end intent.
 */
package app.remote.events

import android.content.Intent
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.jalrilia.remotedisplay.model.json.VideoEnd
import com.google.gson.Gson
import org.json.JSONObject
import io.socket.emitter.Emitter

/**
 * VideoEnd Listener class
 */
internal class VideoEndListener
/**
 * Instantiates a new Video end listener.
 *
 * @param broadcaster the broadcaster
 */(
    private val broadcaster: LocalBroadcastManager
) : Emitter.Listener {
    override fun call(vararg args: Any?) {
        println("ListenerVideoEnd: " + args.contentToString())
        // The first argument must be a JSONObject; it is turned back into text so Gson can bind
        // it.
        val incomingData = args[0] as JSONObject
        val jsonObject = Gson().fromJson(incomingData.toString(), VideoEnd::class.java)

        // Broadcast video end message
        val intentMessageSent = Intent("video_end")
        // The parsed object goes into the extra, not the raw JSON.
        intentMessageSent.putExtra("json_data", jsonObject)
        broadcaster.sendBroadcast(intentMessageSent)
    }
}

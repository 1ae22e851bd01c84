package app.remote.events

import android.content.Intent
import broadcast.Broadcaster
import com.jalrilia.remotedisplay.model.json.VideoLoaded
import json.JsonParser
import org.json.JSONObject
import socketio.SocketIoEvents

/**
 * Video Loaded Listener class
 */
internal class VideoLoadedListener
/**
 * Instantiates a new Video loaded listener.
 *
 * @param broadcaster the broadcaster
 */(
    private val broadcaster: Broadcaster
) : SocketIoEvents.SocketIoListener {
    override fun call(vararg args: Any?) {
        println("ListenerVideoLoaded: " + args.contentToString())
        // The first argument must be a JSONObject; it is turned back into text and parsed as
        // VideoLoaded.
        val incomingData = args[0] as JSONObject
        val jsonObject = JsonParser().fromJson(VideoLoaded::class.java, incomingData.toString())

        // Broadcast video loaded message
        val intentMessageSent = Intent("video_loaded")
        // Receivers of video_loaded read the parsed VideoLoaded from json_data, not raw JSON.
        intentMessageSent.putExtra("json_data", jsonObject)
        broadcaster.send(intentMessageSent)
    }
}

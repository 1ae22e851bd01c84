package app.remote.events

import android.content.Intent
import broadcast.Broadcaster
import com.jalrilia.remotedisplay.model.json.VideoTime
import json.JsonParser
import org.json.JSONObject
import socketio.SocketIoEvents

/**
 * VideoTime Listener class
 */
internal class VideoTimeListener
/**
 * Instantiates a new Video time listener.
 *
 * @param broadcaster the broadcaster
 */(
    private val broadcaster: Broadcaster
) : SocketIoEvents.SocketIoListener {
    override fun call(vararg args: Any?) {
        println("ListenerVideoTime: " + args.contentToString())
        // The first argument must be a JSONObject; it is turned back into text and parsed as
        // VideoTime.
        val incomingData = args[0] as JSONObject
        val jsonObject = JsonParser().fromJson(VideoTime::class.java, incomingData.toString())

        // Broadcast video time message
        val intentMessageSent = Intent("video_time")
        // Receivers of video_time read the parsed VideoTime from json_data, not raw JSON.
        intentMessageSent.putExtra("json_data", jsonObject)
        broadcaster.send(intentMessageSent)
    }
}

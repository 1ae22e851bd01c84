package app.remote.events

import android.content.Intent
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.jalrilia.remotedisplay.model.json.VideoLoaded
import com.google.gson.Gson
import org.json.JSONObject
import io.socket.emitter.Emitter

/**
 * Video Loaded Listener class
 */
internal class VideoLoadedListener
/**
 * Instantiates a new Video loaded listener.
 *
 * @param broadcaster the broadcaster
 */(
    private val broadcaster: LocalBroadcastManager
) : Emitter.Listener {
    override fun call(vararg args: Any?) {
        println("ListenerVideoLoaded: " + args.contentToString())
        // The first argument must be a JSONObject; it is turned back into text and parsed as
        // VideoLoaded.
        val incomingData = args[0] as JSONObject
        val jsonObject = Gson().fromJson(incomingData.toString(), VideoLoaded::class.java)

        // Broadcast video loaded message
        val intentMessageSent = Intent("video_loaded")
        // Receivers of video_loaded read the parsed VideoLoaded from json_data, not raw JSON.
        intentMessageSent.putExtra("json_data", jsonObject)
        broadcaster.sendBroadcast(intentMessageSent)
    }
}

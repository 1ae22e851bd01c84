package app.remote.events

import android.content.Intent
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.jalrilia.remotedisplay.model.json.VideoResume
import com.google.gson.Gson
import org.json.JSONObject
import io.socket.emitter.Emitter

/**
 * VideoResume Listener class
 */
internal class VideoResumeListener
/**
 * Instantiates a new Video resume listener.
 *
 * @param broadcaster the broadcaster
 */(
    private val broadcaster: LocalBroadcastManager
) : Emitter.Listener {
    override fun call(vararg args: Any?) {
        // The first argument must be a JSONObject; it is turned back into text and parsed as
        // VideoResume.
        val incomingData = args[0] as JSONObject
        val jsonObject = Gson().fromJson(incomingData.toString(), VideoResume::class.java)

        // Broadcast video resume message
        val intentMessageSent = Intent("video_resume")
        // Receivers of video_resume read the parsed VideoResume from json_data, not raw JSON.
        intentMessageSent.putExtra("json_data", jsonObject)
        broadcaster.sendBroadcast(intentMessageSent)
    }
}

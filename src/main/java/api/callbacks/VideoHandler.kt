package api.callbacks

import Xg.b_2
import android.util.Log
import org.json.JSONObject

class VideoHandler(val data:VideoClient) : b_2<JSONObject> {

    override fun a(d: Zg.b_2) {

    }

    /**
     * Parses the response according to the video type and passes the video to the listener.
     *
     * @param o The response of the webservice.
     */
    override fun c(o: JSONObject) {
        val jObject = o
        data.listener.c(
            when(data.videoType) {
                VideoType.COACHING -> {
                    data.parseCoaching(jObject)
                }
                VideoType.USER -> {
                    data.parseSection(jObject)
                }
                else -> {
                    val jData = jObject.getJSONObject("data")
                    data.parseSection(jData)
                }
            }
        )
    }

    override fun onError(e: Throwable) {
        Log.e("VIDEOS", "Can't get video", e)
        data.listener.a()
    }

    override fun onComplete() {

    }
}

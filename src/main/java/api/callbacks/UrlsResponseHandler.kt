/*
 * Reads the sd, hd, fhd and hls entries of a JSON object into the shared urls map and passes the
 * map to data.listener.a. An empty object, a parse exception or a stream error instead logs and
 * calls data.listener.b.
 */
package api.callbacks

import Xg.b_2
import android.util.Log
import java.util.EnumMap
import org.json.JSONObject
import util.map.VideoQuality

class UrlsResponseHandler(private val urls: EnumMap<VideoQuality, String>, private val data: ApiClient) :
    b_2<JSONObject> {

    override fun a(d: Zg.b_2) {

    }

    override fun c(o: JSONObject) {
        val jObject = o
        if (jObject.length() > 0) {
            try {
                // A key that is absent or JSON null is skipped, so the map keeps any entry it
                // already had for that quality. A map left empty still goes to listener.a.
                if (jObject.has("sd") && !jObject.isNull("sd")) {
                    this.urls[VideoQuality.SD] = jObject.getString("sd")
                }
                if (jObject.has("hd") && !jObject.isNull("hd")) {
                    this.urls[VideoQuality.HD] = jObject.getString("hd")
                }
                if (jObject.has("fhd") && !jObject.isNull("fhd")) {
                    this.urls[VideoQuality.FHD] = jObject.getString("fhd")
                }
                if (jObject.has("hls") && !jObject.isNull("hls")) {
                    this.urls[VideoQuality.HLS] = jObject.getString("hls")
                }
                data.listener.a(urls)
            } catch (e: Exception) {
                e.printStackTrace()
                Log.e("ERROR JSON API", "Can't parse urls.", e)
                data.listener.b()
            }

            return
        }
        Log.e("ERROR JSON", jObject.toString())
        this.data.listener.b()
    }

    override fun onError(e: Throwable) {
        e.printStackTrace()
        Log.e("ERROR JSON API", "Can't get urls.", e)
        this.data.listener.b()
    }

    override fun onComplete() {

    }
}
